/*
 * Entry point installed in the activity component. Its one method fills in an AudioQueueActivity's
 * injected members, and Hilt_AudioQueueActivity casts the component to this type to reach it.
 */
package com.velrotor.reader.audio.universe.queue;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = AudioQueueActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface AudioQueueActivity_GeneratedInjector {
    void injectAudioQueueActivity(AudioQueueActivity audioQueueActivity);
}
