/*
 * Returns a new FrontPageCardHelper on each get() call. It combines the MobileEditionModule and a
 * ProvisionalKt.ProvisionalItem, each read from its provider at that moment.
 */
package dk.velrotor.mobile_edition.cards;

import com.velrotor.reader.base.model.ProvisionalKt;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dk.velrotor.mobile_edition.MobileEditionModule;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FrontPageCardHelper_Factory implements Factory<FrontPageCardHelper> {
  private final Provider<MobileEditionModule> moduleProvider;

  /**
   * This provider is read on every get(), so two helpers from one factory carry different items if
   * the provider's value changes between calls.
   */
  private final Provider<ProvisionalKt.ProvisionalItem> itemProvider;

  public FrontPageCardHelper_Factory(Provider<MobileEditionModule> moduleProvider,
      Provider<ProvisionalKt.ProvisionalItem> itemProvider) {
    this.moduleProvider = moduleProvider;
    this.itemProvider = itemProvider;
  }

  @Override
  public FrontPageCardHelper get() {
    return newInstance(moduleProvider.get(), itemProvider.get());
  }

  public static FrontPageCardHelper_Factory create(Provider<MobileEditionModule> moduleProvider,
      Provider<ProvisionalKt.ProvisionalItem> itemProvider) {
    return new FrontPageCardHelper_Factory(moduleProvider, itemProvider);
  }

  /**
   * The module comes first and the item second, matching the helper's constructor; a static route
   * for callers that already hold both.
   */
  public static FrontPageCardHelper newInstance(MobileEditionModule module,
      ProvisionalKt.ProvisionalItem item) {
    return new FrontPageCardHelper(module, item);
  }
}
