/*
 * Dagger factory for the DefaultDataSource.Factory binding. get() resolves the Application and the
 * named audio OkHttpClient, then calls CoreAudioModule.provideDefaultDataSourceFactory through the
 * static helper, which rejects a null result. create() builds the factory from the module and both
 * providers.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DefaultDataSource;
import okhttp3.OkHttpClient;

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
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class CoreAudioModule_ProvideDefaultDataSourceFactoryFactory implements Factory<DefaultDataSource.Factory> {
  private final CoreAudioModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Bound to the audio-named client rather than the base one, so the data source copies the
   * timeouts of the client that carries credentials.
   */
  private final Provider<OkHttpClient> audioHttpClientProvider;

  public CoreAudioModule_ProvideDefaultDataSourceFactoryFactory(CoreAudioModule module, Provider<Application> applicationProvider, Provider<OkHttpClient> audioHttpClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.audioHttpClientProvider = audioHttpClientProvider;
  }

  @Override
  public DefaultDataSource.Factory get() {
    // A new DefaultDataSource.Factory is built on every call, so a single shared instance depends
    // on component caching.
    return provideDefaultDataSourceFactory(module, applicationProvider.get(), audioHttpClientProvider.get());
  }

  public static CoreAudioModule_ProvideDefaultDataSourceFactoryFactory create(CoreAudioModule module, Provider<Application> applicationProvider, Provider<OkHttpClient> audioHttpClientProvider) {
    return new CoreAudioModule_ProvideDefaultDataSourceFactoryFactory(module, applicationProvider, audioHttpClientProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static DefaultDataSource.Factory provideDefaultDataSourceFactory(CoreAudioModule instance, Application application, OkHttpClient audioHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultDataSourceFactory(application, audioHttpClient));
  }
}
