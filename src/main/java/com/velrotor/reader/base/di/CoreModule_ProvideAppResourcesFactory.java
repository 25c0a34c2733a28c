/*
 * Dagger factory for the AppResources binding. get() resolves the Application and
 * VolatileResources from their providers and calls CoreModule.provideAppResources through the
 * static helper, which rejects a null result. create() builds the factory from the module and both
 * providers.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.utils.VolatileResources;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton scoping is applied by the component that caches this binding; get() itself calls the
 * module on every use.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideAppResourcesFactory implements Factory<AppResources> {
  private final CoreModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Resolving this provider may first construct VolatileResources if the component has not built
   * it yet.
   */
  private final Provider<VolatileResources> volatileResourcesProvider;

  public CoreModule_ProvideAppResourcesFactory(CoreModule module, Provider<Application> applicationProvider, Provider<VolatileResources> volatileResourcesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.volatileResourcesProvider = volatileResourcesProvider;
  }

  @Override
  public AppResources get() {
    // Each call constructs a new AppResources from the resolved pair, so one shared instance
    // relies on the component's singleton caching.
    return provideAppResources(module, applicationProvider.get(), volatileResourcesProvider.get());
  }

  public static CoreModule_ProvideAppResourcesFactory create(CoreModule module, Provider<Application> applicationProvider, Provider<VolatileResources> volatileResourcesProvider) {
    return new CoreModule_ProvideAppResourcesFactory(module, applicationProvider, volatileResourcesProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static AppResources provideAppResources(CoreModule instance, Application application, VolatileResources volatileResources) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppResources(application, volatileResources));
  }
}
