/*
 * Builds DemoModule objects through their constructor. get takes an OpenCatalogHelper and a
 * KioskRepository from the held providers and passes them to newInstance, which calls the
 * DemoModule constructor with them in that order. create and the public constructor only store the
 * two providers, so nothing is resolved until get runs.
 */
package dk.velrotor.demo;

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
public final class DemoModule_Factory implements Factory<DemoModule> {
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  public DemoModule_Factory(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
  }

  @Override
  public DemoModule get() {
    // Every get call resolves both providers afresh and returns a new DemoModule, because this
    // factory keeps no cached instance.
    return newInstance(openCatalogHelperProvider.get(), kioskRepositoryProvider.get());
  }

  public static DemoModule_Factory create(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    return new DemoModule_Factory(openCatalogHelperProvider, kioskRepositoryProvider);
  }

  public static DemoModule newInstance(OpenCatalogHelper openCatalogHelper,
      KioskRepository kioskRepository) {
    return new DemoModule(openCatalogHelper, kioskRepository);
  }
}
