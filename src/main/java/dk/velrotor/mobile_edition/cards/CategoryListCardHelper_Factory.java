/*
 * Creates CategoryListCardHelper objects from a Context, a MobileEditionModule, a list of strings
 * and a list of teasers. Each get() reads all four providers in that order and hands the results
 * to newInstance. Every call therefore builds a new helper from whatever the providers return at
 * that moment.
 */
package dk.velrotor.mobile_edition.cards;

import android.content.Context;

import com.velrotor.reader.base.model.Teaser;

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
public final class CategoryListCardHelper_Factory implements Factory<CategoryListCardHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<MobileEditionModule> moduleProvider;

  /**
   * Both lists are passed on exactly as the providers return them, with no checks here for null or
   * empty lists.
   */
  private final Provider<List<String>> stringListProvider;

  /**
   * The wildcard lets a list of any Teaser subtype be supplied.
   */
  private final Provider<List<? extends Teaser>> teaserListProvider;

  public CategoryListCardHelper_Factory(Provider<Context> contextProvider,
      Provider<MobileEditionModule> moduleProvider, Provider<List<String>> stringListProvider,
      Provider<List<? extends Teaser>> teaserListProvider) {
    this.contextProvider = contextProvider;
    this.moduleProvider = moduleProvider;
    this.stringListProvider = stringListProvider;
    this.teaserListProvider = teaserListProvider;
  }

  @Override
  public CategoryListCardHelper get() {
    // The argument order must match the constructor: context, module, strings, teasers.
    return newInstance(contextProvider.get(), moduleProvider.get(), stringListProvider.get(), teaserListProvider.get());
  }

  public static CategoryListCardHelper_Factory create(Provider<Context> contextProvider,
      Provider<MobileEditionModule> moduleProvider, Provider<List<String>> stringListProvider,
      Provider<List<? extends Teaser>> teaserListProvider) {
    return new CategoryListCardHelper_Factory(contextProvider, moduleProvider, stringListProvider, teaserListProvider);
  }

  /**
   * A static path for callers that already hold all four values; get() also builds through it, so
   * both routes produce the same construction.
   */
  public static CategoryListCardHelper newInstance(Context context, MobileEditionModule module,
      List<String> stringList, List<? extends Teaser> teaserList) {
    return new CategoryListCardHelper(context, module, stringList, teaserList);
  }
}
