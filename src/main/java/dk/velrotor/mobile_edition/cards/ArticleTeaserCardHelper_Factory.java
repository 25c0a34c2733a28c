/*
 * Makes a new ArticleTeaserCardHelper on every get() by taking the current MobileEditionModule
 * from its one provider and passing it to newInstance; nothing is cached.
 */
package dk.velrotor.mobile_edition.cards;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dk.velrotor.mobile_edition.MobileEditionModule;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArticleTeaserCardHelper_Factory implements Factory<ArticleTeaserCardHelper> {
  private final Provider<MobileEditionModule> moduleProvider;

  public ArticleTeaserCardHelper_Factory(Provider<MobileEditionModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public ArticleTeaserCardHelper get() {
    return newInstance(moduleProvider.get());
  }

  public static ArticleTeaserCardHelper_Factory create(
      Provider<MobileEditionModule> moduleProvider) {
    return new ArticleTeaserCardHelper_Factory(moduleProvider);
  }

  /**
   * get() goes through this method, and it can also be called directly when a module is already at
   * hand; the module reaches the constructor unchanged.
   */
  public static ArticleTeaserCardHelper newInstance(MobileEditionModule module) {
    return new ArticleTeaserCardHelper(module);
  }
}
