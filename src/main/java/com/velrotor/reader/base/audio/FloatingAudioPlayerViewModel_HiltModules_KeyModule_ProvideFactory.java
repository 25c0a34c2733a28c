/*
 * Exposes the floating audio player view model's key string as a Factory for the Hilt view-model
 * key set, delegating to the key module's provide method. One shared instance is created lazily
 * through the holder class, and provide throws rather than return a null key.
 */
package com.velrotor.reader.base.audio;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class FloatingAudioPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FloatingAudioPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FloatingAudioPlayerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FloatingAudioPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FloatingAudioPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
