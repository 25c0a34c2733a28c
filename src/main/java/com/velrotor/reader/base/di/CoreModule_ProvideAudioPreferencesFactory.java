/*
 * Supplies AudioPreferences to the dependency graph by passing the Application to
 * CoreModule.provideAudioPreferences. The component builds this factory through create() and calls
 * get() when the value is needed. get() asks applicationProvider for the Application at that
 * moment and delegates to the static provideAudioPreferences. A caller that already holds the
 * module and the Application can call that static method directly, without a factory.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.velrotor.reader.base.preferences.AudioPreferences;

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
public final class CoreModule_ProvideAudioPreferencesFactory implements Factory<AudioPreferences> {
  private final CoreModule module;

  /**
   * A provider rather than the Application itself, so the Application is looked up only inside
   * get() and not when the factory is built.
   */
  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideAudioPreferencesFactory(CoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AudioPreferences get() {
    return provideAudioPreferences(module, applicationProvider.get());
  }

  public static CoreModule_ProvideAudioPreferencesFactory create(CoreModule module, Provider<Application> applicationProvider) {
    return new CoreModule_ProvideAudioPreferencesFactory(module, applicationProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static AudioPreferences provideAudioPreferences(CoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioPreferences(application));
  }
}
