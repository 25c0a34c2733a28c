/*
 * Dagger factory for the audio DownloadManager binding. get() resolves the Application, the
 * DatabaseProvider, the Cache and the DefaultDataSource.Factory from four providers, then calls
 * CoreAudioModule.provideAudioDownloadManager through the static helper, which rejects a null
 * result. The component builds this factory with create().
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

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
public final class CoreAudioModule_ProvideAudioDownloadManagerFactory implements Factory<DownloadManager> {
  private final CoreAudioModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<DatabaseProvider> databaseProviderProvider;

  /**
   * Provides the same Cache that playback reads, so completed downloads are found there when
   * streaming.
   */
  private final Provider<Cache> cacheProvider;

  /**
   * Yields the credentialed data source factory, so downloads carry the same Basic header as
   * streaming requests.
   */
  private final Provider<DefaultDataSource.Factory> dataSourceFactoryProvider;

  public CoreAudioModule_ProvideAudioDownloadManagerFactory(CoreAudioModule module, Provider<Application> applicationProvider, Provider<DatabaseProvider> databaseProviderProvider, Provider<Cache> cacheProvider, Provider<DefaultDataSource.Factory> dataSourceFactoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.databaseProviderProvider = databaseProviderProvider;
    this.cacheProvider = cacheProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override
  public DownloadManager get() {
    // Arguments are resolved in parameter order. Resolving the Cache and data source factory may
    // in turn build the database provider and the audio HTTP client if nothing has yet.
    return provideAudioDownloadManager(module, applicationProvider.get(), databaseProviderProvider.get(), cacheProvider.get(), dataSourceFactoryProvider.get());
  }

  public static CoreAudioModule_ProvideAudioDownloadManagerFactory create(CoreAudioModule module, Provider<Application> applicationProvider, Provider<DatabaseProvider> databaseProviderProvider, Provider<Cache> cacheProvider, Provider<DefaultDataSource.Factory> dataSourceFactoryProvider) {
    return new CoreAudioModule_ProvideAudioDownloadManagerFactory(module, applicationProvider, databaseProviderProvider, cacheProvider, dataSourceFactoryProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static DownloadManager provideAudioDownloadManager(CoreAudioModule instance, Application application, DatabaseProvider databaseProvider, Cache cache, DefaultDataSource.Factory dataSourceFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioDownloadManager(application, databaseProvider, cache, dataSourceFactory));
  }
}
