/*
 * Fills UniverseActivity's injected fields as soon as the activity has a context. The constructor
 * registers a listener that calls inject, and the injected flag keeps the activity component's
 * injector from running twice. inject reaches the component by casting this object to
 * GeneratedComponentManagerHolder.
 */
package dk.velrotor.news_modules;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.base.BaseKtActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This class intercepts the lifecycle from when the activity is loaded. It will inject dependencies at that time.
 */
public abstract class Hilt_UniverseActivity extends BaseKtActivity {

    private boolean injected = false;

    /**
     * Registers at construction, so the listener is in place before any context-available callback
     * fires.
     */
    Hilt_UniverseActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((UniverseActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectUniverseActivity((UniverseActivity) UnsafeCasts.<Object>unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_UniverseActivity.this.inject();
            }
        });
    }
}
