/*
 * Exposes the audio player UI view model's key string as a Factory for the Hilt view-model key
 * set, delegating to the key module's provide method. A single shared instance is created lazily
 * through the holder class, and a null key causes an exception.
 */
package com.velrotor.reader.base.audio.player;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class AudioPlayerUIViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AudioPlayerUIViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AudioPlayerUIViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AudioPlayerUIViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioPlayerUIViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
