/*
 * Dagger factory for the DatabaseProvider binding shared by the audio cache and the download
 * manager. get() takes the Application from its provider and calls
 * CoreAudioModule.provideAudioDatabaseProvider through the static helper, which rejects a null
 * result.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.google.android.exoplayer2.database.DatabaseProvider;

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
public final class CoreAudioModule_ProvideAudioDatabaseProviderFactory implements Factory<DatabaseProvider> {
  private final CoreAudioModule module;

  private final Provider<Application> applicationProvider;

  public CoreAudioModule_ProvideAudioDatabaseProviderFactory(CoreAudioModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabaseProvider get() {
    // Every call constructs a new StandaloneDatabaseProvider, so sharing one database relies on
    // the component caching the first result.
    return provideAudioDatabaseProvider(module, applicationProvider.get());
  }

  public static CoreAudioModule_ProvideAudioDatabaseProviderFactory create(CoreAudioModule module, Provider<Application> applicationProvider) {
    return new CoreAudioModule_ProvideAudioDatabaseProviderFactory(module, applicationProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static DatabaseProvider provideAudioDatabaseProvider(CoreAudioModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioDatabaseProvider(application));
  }
}
