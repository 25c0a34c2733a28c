/*
 * Supplies AudioPlayerHelper by fetching six dependencies from providers and passing them to the
 * helper's constructor: the ExoPlayer cache, the Application, audio preferences, the audio
 * repository, the download tracker and the app database. The scope metadata records the Singleton
 * scope, but this class holds no instance itself. Each get therefore constructs a new helper, and
 * reuse of one instance is left to whoever holds this factory.
 */
package com.velrotor.reader.base.audio;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.velrotor.reader.base.audio.download.AudioDownloadTracker;
import com.velrotor.reader.base.database.VelrotorDatabase;
import com.velrotor.reader.base.preferences.AudioPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AudioPlayerHelper_Factory implements Factory<AudioPlayerHelper> {
  private final Provider<Cache> cacheProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AudioPreferences> preferencesProvider;

  private final Provider<AudioRepository> repositoryProvider;

  private final Provider<AudioDownloadTracker> trackerProvider;

  private final Provider<VelrotorDatabase> databaseProvider;

  public AudioPlayerHelper_Factory(Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider, Provider<AudioPreferences> preferencesProvider,
      Provider<AudioRepository> repositoryProvider,
      Provider<AudioDownloadTracker> trackerProvider, Provider<VelrotorDatabase> databaseProvider) {
    this.cacheProvider = cacheProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.trackerProvider = trackerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AudioPlayerHelper get() {
    // Every provider is queried on each call, in constructor-argument order. If one throws,
    // construction stops before the helper exists and the providers after it are not queried.
    return newInstance(cacheProvider.get(), applicationProvider.get(), preferencesProvider.get(), repositoryProvider.get(), trackerProvider.get(), databaseProvider.get());
  }

  /**
   * Only stores the six providers and resolves none of them, so unready dependencies are not
   * touched until get is called.
   */
  public static AudioPlayerHelper_Factory create(Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider, Provider<AudioPreferences> preferencesProvider,
      Provider<AudioRepository> repositoryProvider,
      Provider<AudioDownloadTracker> trackerProvider, Provider<VelrotorDatabase> databaseProvider) {
    return new AudioPlayerHelper_Factory(cacheProvider, applicationProvider, preferencesProvider, repositoryProvider, trackerProvider, databaseProvider);
  }

  /**
   * A static entry point for dependencies that are already resolved, usable without providers; the
   * arguments are passed through to the helper's constructor in the same order.
   */
  public static AudioPlayerHelper newInstance(Cache cache, Application application,
      AudioPreferences preferences, AudioRepository repository, AudioDownloadTracker tracker,
      VelrotorDatabase database) {
    return new AudioPlayerHelper(cache, application, preferences, repository, tracker, database);
  }
}
