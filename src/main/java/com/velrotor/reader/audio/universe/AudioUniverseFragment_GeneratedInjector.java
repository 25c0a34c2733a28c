/*
 * Hilt entry point installed in FragmentComponent. Hilt_AudioUniverseFragment.inject reaches it
 * through the fragment's component to fill an AudioUniverseFragment's fields.
 */
package com.velrotor.reader.audio.universe;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AudioUniverseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AudioUniverseFragment_GeneratedInjector {
  void injectAudioUniverseFragment(AudioUniverseFragment audioUniverseFragment);
}
