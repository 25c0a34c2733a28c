/*
 * Declares the entry point the fragment component implements to fill the bottom sheet's injected
 * fields when given an instance of it.
 */
package com.velrotor.reader.base.audio.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AudioPlayerUIBottomSheet.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface AudioPlayerUIBottomSheet_GeneratedInjector {
  void injectAudioPlayerUIBottomSheet(AudioPlayerUIBottomSheet audioPlayerUIBottomSheet);
}
