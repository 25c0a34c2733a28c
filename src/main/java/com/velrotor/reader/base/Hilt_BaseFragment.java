/*
 * Base fragment that owns a lazily created fragment component manager and exposes the component
 * through GeneratedComponentManagerHolder. It also wraps the fragment's context and inflater, and
 * injects BaseFragment members on attach. Each onAttach overload builds the context wrapper once
 * and then calls inject(). inject() reads the component and passes the fragment to
 * BaseFragment_GeneratedInjector. View models from the default factory are routed through Hilt's
 * fragment factory.
 */
package com.velrotor.reader.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.trello.rxlifecycle3.components.support.RxFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseFragment extends RxFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach and never cleared afterwards, so it keeps resolving to the first
     * host activity.
     */
    private ContextWrapper contextWrapper;
    private boolean contextFixDisabled;
    private final Object componentLock = new Object();
    /**
     * Volatile so the unlocked read in componentManager() sees a fully built manager without
     * taking componentLock.
     */
    private volatile FragmentComponentManager fragmentComponentManager;
    /**
     * Set before the injector runs, so repeated onAttach calls inject only once.
     */
    private boolean injected = false;

    Hilt_BaseFragment() {
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the flag is still false, so a null base context returns null.
        // After a detach, the stored wrapper is returned only when the get-context fix is
        // disabled.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((BaseFragment_GeneratedInjector) this.generatedComponent()).injectBaseFragment((BaseFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context confirm) {
        super.onAttach(confirm);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each call creates a new wrapper around the inflater's context, so views this fragment
        // inflates see a context tied to the fragment.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from each creating a manager.
        if (this.fragmentComponentManager == null) {
            synchronized(this.componentLock) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = this.createComponentManager();
                }
            }
        }

        return this.fragmentComponentManager;
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity confirm) {
        super.onAttach(confirm);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A first attach passes because the wrapper is still null. Reattaching to a different
        // activity throws IllegalStateException, because the stored wrapper still resolves to the
        // old one.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == confirm, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * Overridable hook for supplying a different manager; componentManager() calls it at most once
     * per fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt's fragment factory can build view models bound to
        // this fragment, with the superclass factory passed in as the delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
