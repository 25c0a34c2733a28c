/*
 * Base activity that owns a lazily created activity component manager and exposes its component
 * through GeneratedComponentManagerHolder. The constructor registers a context-available listener
 * that calls inject(). inject() reads the component and passes the activity to
 * BaseKtActivity_GeneratedInjector, guarded by a flag so it injects at most once.
 */
package com.velrotor.reader.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseKtActivity extends RxAppCompatActivity implements GeneratedComponentManagerHolder {
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked read in componentManager() sees a fully built manager without
     * taking componentLock.
     */
    private volatile ActivityComponentManager activityComponentManager;
    private boolean injected = false;

    Hilt_BaseKtActivity() {
        this.addContextListener();
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((BaseKtActivity_GeneratedInjector) this.generatedComponent()).injectBaseKtActivity((BaseKtActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from each creating a manager.
        if (this.activityComponentManager == null) {
            synchronized(this.componentLock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = this.createComponentManager();
                }
            }
        }

        return this.activityComponentManager;
    }

    private void addContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Runs when the activity's context becomes available, so injected fields are set
                // before code that runs after that point reads them.
                Hilt_BaseKtActivity.this.inject();
            }
        });
    }

    /**
     * Overridable hook for supplying a different manager; componentManager() calls it at most once
     * per activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt's activity factory can build view models for this
        // activity, with the superclass factory passed in as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
