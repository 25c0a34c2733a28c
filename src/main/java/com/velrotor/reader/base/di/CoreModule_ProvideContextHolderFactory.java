/*
 * Dagger factory that supplies the ContextHolder by passing the injected Application to the core
 * module's provider method.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.velrotor.reader.base.ContextHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope means the component is expected to cache this factory's result rather than
 * call get() for every request.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideContextHolderFactory implements Factory<ContextHolder> {
  private final CoreModule module;

  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideContextHolderFactory(CoreModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContextHolder get() {
    // Each call resolves the Application provider and then asks the module for a new holder.
    return provideContextHolder(module, applicationProvider.get());
  }

  public static CoreModule_ProvideContextHolderFactory create(CoreModule module,
      Provider<Application> applicationProvider) {
    return new CoreModule_ProvideContextHolderFactory(module, applicationProvider);
  }

  public static ContextHolder provideContextHolder(CoreModule instance, Application application) {
    // A null result from the module method fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideContextHolder(application));
  }
}
