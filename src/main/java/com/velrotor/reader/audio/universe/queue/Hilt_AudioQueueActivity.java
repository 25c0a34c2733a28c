/*
 * Injects the audio queue activity's members once its context becomes available. The constructor
 * registers a context listener that calls inject(), which asks the activity's component for an
 * AudioQueueActivity_GeneratedInjector and hands it the activity.
 */
package com.velrotor.reader.audio.universe.queue;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.base.BaseKtActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AudioQueueActivity extends BaseKtActivity {
    /**
     * Set before the injector runs, so later calls to inject(), from the listener or elsewhere, do
     * nothing.
     */
    private boolean injected = false;

    Hilt_AudioQueueActivity() {
        addContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AudioQueueActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAudioQueueActivity((AudioQueueActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AudioQueueActivity.this.inject();
            }
        });
    }
}
