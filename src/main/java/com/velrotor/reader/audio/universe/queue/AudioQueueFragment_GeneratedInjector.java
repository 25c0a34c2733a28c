/*
 * Entry point installed in the fragment component. Its one method fills in an AudioQueueFragment's
 * injected members, and Hilt_AudioQueueFragment casts the component to this type to reach it.
 */
package com.velrotor.reader.audio.universe.queue;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AudioQueueFragment.class)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface AudioQueueFragment_GeneratedInjector {
    void injectAudioQueueFragment(AudioQueueFragment audioQueueFragment);
}
