/*
 * Assembles a TeaserListAdapter from a MobileEditionModule, a teaser list, a boolean and an
 * OnListCollapsedListener. Each get() reads all four providers and passes the values to
 * newInstance, creating a new adapter per call.
 */
package dk.velrotor.mobile_edition.cards;

import com.velrotor.reader.base.model.Teaser;
import com.velrotor.reader.ui.kioskcontent.OnListCollapsedListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dk.velrotor.mobile_edition.MobileEditionModule;

import java.util.List;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TeaserListAdapter_Factory implements Factory<TeaserListAdapter> {
  private final Provider<MobileEditionModule> moduleProvider;

  /**
   * The wildcard allows a list of any Teaser subtype.
   */
  private final Provider<List<? extends Teaser>> teaserListProvider;

  /**
   * Provides a boxed Boolean that is unboxed when passed to newInstance's primitive flag, so a
   * null value from this provider throws NullPointerException inside get().
   */
  private final Provider<Boolean> booleanProvider;

  private final Provider<OnListCollapsedListener> listenerProvider;

  public TeaserListAdapter_Factory(Provider<MobileEditionModule> moduleProvider,
      Provider<List<? extends Teaser>> teaserListProvider, Provider<Boolean> booleanProvider,
      Provider<OnListCollapsedListener> listenerProvider) {
    this.moduleProvider = moduleProvider;
    this.teaserListProvider = teaserListProvider;
    this.booleanProvider = booleanProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public TeaserListAdapter get() {
    // The order matters: module, list, flag, listener, the same order as the constructor.
    return newInstance(moduleProvider.get(), teaserListProvider.get(), booleanProvider.get(), listenerProvider.get());
  }

  public static TeaserListAdapter_Factory create(Provider<MobileEditionModule> moduleProvider,
      Provider<List<? extends Teaser>> teaserListProvider, Provider<Boolean> booleanProvider,
      Provider<OnListCollapsedListener> listenerProvider) {
    return new TeaserListAdapter_Factory(moduleProvider, teaserListProvider, booleanProvider, listenerProvider);
  }

  /**
   * A static route for direct construction; it takes a primitive flag, so no null value can reach
   * the adapter's boolean parameter.
   */
  public static TeaserListAdapter newInstance(MobileEditionModule module,
      List<? extends Teaser> teaserList, boolean flag, OnListCollapsedListener listener) {
    return new TeaserListAdapter(module, teaserList, flag, listener);
  }
}
