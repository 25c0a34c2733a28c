/*
 * Supplies VolatileResources by giving the Application to CoreModule.provideVolatileResources. The
 * factory is built with the module and a provider of the Application. get() resolves the
 * Application on each call and forwards both to the static provideVolatileResources, so the
 * factory path and a direct call share one null check.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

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
public final class CoreModule_ProvideVolatileResourcesFactory implements Factory<VolatileResources> {
  private final CoreModule module;

  /**
   * Held as a provider so the Application is fetched only inside get(), not when the factory is
   * created.
   */
  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideVolatileResourcesFactory(CoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VolatileResources get() {
    return provideVolatileResources(module, applicationProvider.get());
  }

  /**
   * Same as the constructor, with no checks on its arguments.
   */
  public static CoreModule_ProvideVolatileResourcesFactory create(CoreModule module, Provider<Application> applicationProvider) {
    return new CoreModule_ProvideVolatileResourcesFactory(module, applicationProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static VolatileResources provideVolatileResources(CoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideVolatileResources(application));
  }
}
