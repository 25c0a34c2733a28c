/*
 * Builds a MobileEditionModule from an OpenCatalogHelper, a KioskRepository and a
 * TeaserRepository. The constructor or create stores the three providers. Each get() pulls one
 * value from every provider and passes them to newInstance, so nothing is cached here and every
 * call makes a new module.
 */
package dk.velrotor.mobile_edition;

import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;
import com.velrotor.reader.base.network.repository.TeaserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MobileEditionModule_Factory implements Factory<MobileEditionModule> {
  /**
   * Held as providers rather than values, so no lookup happens until get() is called.
   */
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<TeaserRepository> teaserRepositoryProvider;

  public MobileEditionModule_Factory(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<TeaserRepository> teaserRepositoryProvider) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.teaserRepositoryProvider = teaserRepositoryProvider;
  }

  @Override
  public MobileEditionModule get() {
    // Arguments are fetched in constructor order; if a provider throws, construction stops before
    // any module is made.
    return newInstance(openCatalogHelperProvider.get(), kioskRepositoryProvider.get(), teaserRepositoryProvider.get());
  }

  public static MobileEditionModule_Factory create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<TeaserRepository> teaserRepositoryProvider) {
    return new MobileEditionModule_Factory(openCatalogHelperProvider, kioskRepositoryProvider, teaserRepositoryProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build a module without going through
   * providers.
   */
  public static MobileEditionModule newInstance(OpenCatalogHelper openCatalogHelper,
      KioskRepository kioskRepository, TeaserRepository teaserRepository) {
    return new MobileEditionModule(openCatalogHelper, kioskRepository, teaserRepository);
  }
}
