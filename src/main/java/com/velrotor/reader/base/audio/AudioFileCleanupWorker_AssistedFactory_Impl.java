/*
 * Adapts the worker factory to the assisted-factory interface. A cleanup worker is built from the
 * Context and WorkerParameters passed in at creation, and the other dependencies come from the
 * wrapped factory's providers.
 */
package com.velrotor.reader.base.audio;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AudioFileCleanupWorker_AssistedFactory_Impl implements AudioFileCleanupWorker_AssistedFactory {
  private final AudioFileCleanupWorker_Factory delegateFactory;

  AudioFileCleanupWorker_AssistedFactory_Impl(AudioFileCleanupWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AudioFileCleanupWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<AudioFileCleanupWorker_AssistedFactory> create(
      AudioFileCleanupWorker_Factory delegateFactory) {
    // Wraps a single adapter in a constant provider, so every get on that provider returns the
    // same object.
    return InstanceFactory.create(new AudioFileCleanupWorker_AssistedFactory_Impl(delegateFactory));
  }
}
