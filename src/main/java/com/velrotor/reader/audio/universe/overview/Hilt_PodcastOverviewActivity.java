/*
 * Injects the podcast overview activity's members once its context becomes available. The
 * constructor registers a context listener that calls inject(), which asks the activity's
 * component for a PodcastOverviewActivity_GeneratedInjector and hands it the activity.
 */
package com.velrotor.reader.audio.universe.overview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.base.BaseKtActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PodcastOverviewActivity extends BaseKtActivity {
    /**
     * Set before the injector runs, so later calls to inject(), from the listener or elsewhere, do
     * nothing.
     */
    private boolean injected = false;

    Hilt_PodcastOverviewActivity() {
        addContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((PodcastOverviewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPodcastOverviewActivity((PodcastOverviewActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PodcastOverviewActivity.this.inject();
            }
        });
    }
}
