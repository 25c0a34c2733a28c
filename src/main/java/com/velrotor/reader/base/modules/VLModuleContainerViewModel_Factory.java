/*
 * Dagger factory for the module container view model that first constructs it with a module
 * factory and then field-injects its app resources. A new instance is built on every get(), with
 * no caching here.
 */
package com.velrotor.reader.base.modules;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.modules.factory.VLModuleFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VLModuleContainerViewModel_Factory implements Factory<VLModuleContainerViewModel> {
  private final Provider<VLModuleFactory> moduleFactoryProvider;

  private final Provider<AppResources> appResourcesProvider;

  public VLModuleContainerViewModel_Factory(Provider<VLModuleFactory> moduleFactoryProvider,
      Provider<AppResources> appResourcesProvider) {
    this.moduleFactoryProvider = moduleFactoryProvider;
    this.appResourcesProvider = appResourcesProvider;
  }

  @Override
  public VLModuleContainerViewModel get() {
    // Construction comes before field injection, so appResources is still unset while the
    // constructor runs.
    VLModuleContainerViewModel instance = newInstance(moduleFactoryProvider.get());
    // Reuses the members injector's static setter so field injection logic lives in one place.
    VLModuleContainerViewModel_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    return instance;
  }

  public static VLModuleContainerViewModel_Factory create(
      Provider<VLModuleFactory> moduleFactoryProvider, Provider<AppResources> appResourcesProvider) {
    return new VLModuleContainerViewModel_Factory(moduleFactoryProvider, appResourcesProvider);
  }

  /**
   * Takes only constructor arguments; the field dependencies must be injected separately by the
   * caller.
   */
  public static VLModuleContainerViewModel newInstance(VLModuleFactory moduleFactory) {
    return new VLModuleContainerViewModel(moduleFactory);
  }
}
