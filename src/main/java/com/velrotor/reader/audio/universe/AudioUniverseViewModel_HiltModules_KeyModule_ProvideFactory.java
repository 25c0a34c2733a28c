/*
 * Supplies the String bound under the HiltViewModelMap.KeySet qualifier, taken from
 * AudioUniverseViewModel_HiltModules.KeyModule.provide. create returns one shared factory held in
 * a nested holder class, and get() just delegates to the static provide.
 */
package com.velrotor.reader.audio.universe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AudioUniverseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AudioUniverseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null, so a null key fails here
   * instead of later inside the map.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AudioUniverseViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder on its first use in create, giving a lazily built, thread-safe
   * single instance.
   */
  private static final class InstanceHolder {
    private static final AudioUniverseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioUniverseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
