/*
 * Dagger factory for PublicationModule. Each get() builds a new module from the repository and
 * catalog-helper providers, then sets its appResources and authenticateManager fields through
 * PublicationModule_MembersInjector. create builds the factory from the four providers, and
 * newInstance offers constructor-only creation.
 */
package dk.velrotor.publication;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PublicationModule_Factory implements Factory<PublicationModule> {
  // Providers are kept instead of instances, so every get() asks each provider anew.
  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public PublicationModule_Factory(Provider<KioskRepository> kioskRepositoryProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  // The constructor gets the repository and the catalog helper; appResources and
  // authenticateManager are field-injected right after.
  @Override
  public PublicationModule get() {
    PublicationModule instance = newInstance(kioskRepositoryProvider.get(), openCatalogHelperProvider.get());
    PublicationModule_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    PublicationModule_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
    return instance;
  }

  // Static entry point for building the factory; it only stores the four providers.
  public static PublicationModule_Factory create(
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new PublicationModule_Factory(kioskRepositoryProvider, openCatalogHelperProvider, appResourcesProvider, authenticateManagerProvider);
  }

  // Builds a module with only its constructor arguments; code that calls this directly has to set
  // appResources and authenticateManager itself to match what get() returns.
  public static PublicationModule newInstance(KioskRepository kioskRepository,
      OpenCatalogHelper openCatalogHelper) {
    return new PublicationModule(kioskRepository, openCatalogHelper);
  }
}
