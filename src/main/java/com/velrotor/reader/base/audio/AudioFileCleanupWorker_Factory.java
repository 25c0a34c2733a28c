/*
 * Builds cleanup workers by pairing the Context and WorkerParameters known only at run time with
 * an AudioDownloadTracker and an AudioRepository taken from providers. get resolves both providers
 * and passes everything to newInstance, which calls the worker's constructor directly. create is a
 * static shortcut for the constructor.
 */
package com.velrotor.reader.base.audio;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.velrotor.reader.base.audio.download.AudioDownloadTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AudioFileCleanupWorker_Factory {
  private final Provider<AudioDownloadTracker> trackerProvider;

  private final Provider<AudioRepository> repositoryProvider;

  public AudioFileCleanupWorker_Factory(Provider<AudioDownloadTracker> trackerProvider,
      Provider<AudioRepository> repositoryProvider) {
    this.trackerProvider = trackerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static AudioFileCleanupWorker_Factory create(
      Provider<AudioDownloadTracker> trackerProvider,
      Provider<AudioRepository> repositoryProvider) {
    return new AudioFileCleanupWorker_Factory(trackerProvider, repositoryProvider);
  }

  public static AudioFileCleanupWorker newInstance(Context context, WorkerParameters params,
      AudioDownloadTracker tracker, AudioRepository repository) {
    return new AudioFileCleanupWorker(context, params, tracker, repository);
  }

  public AudioFileCleanupWorker get(Context context, WorkerParameters params) {
    // Both providers are read on every call, not once in the constructor, so each worker receives
    // whatever instance the provider yields at that moment; a provider that throws stops the
    // worker from being built.
    return newInstance(context, params, trackerProvider.get(), repositoryProvider.get());
  }
}
