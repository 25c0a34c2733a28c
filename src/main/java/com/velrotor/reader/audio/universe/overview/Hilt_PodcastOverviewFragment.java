/*
 * Wraps the podcast overview fragment's context and layout inflater for Hilt, and injects the
 * fragment's members when it attaches. Both onAttach overloads build the context wrapper once and
 * then call inject(). inject() gets the fragment's component, casts it to
 * PodcastOverviewFragment_GeneratedInjector and passes the fragment to it. The injected flag turns
 * any repeat call into a no-op, including the second overload's call during the same attach.
 */
package com.velrotor.reader.audio.universe.overview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.velrotor.reader.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PodcastOverviewFragment extends BaseFragment {
    /**
     * Built on the first attach and never cleared afterwards, so it keeps resolving to the first
     * host activity.
     */
    private ContextWrapper contextWrapper;
    private boolean contextFixDisabled;
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the flag is still false, so a null base context returns null
        // here. After a detach, null is returned unless the get-context fix is disabled, in which
        // case the stored wrapper is returned.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PodcastOverviewFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPodcastOverviewFragment((PodcastOverviewFragment) UnsafeCasts.unsafeCast(this));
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
    @MainThread
    @CallSuper
    public void onAttach(Activity confirm) {
        super.onAttach(confirm);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // On a first attach the wrapper is still null and the check passes. A retained fragment
        // that is reattached to a different activity fails with IllegalStateException, because the
        // stored wrapper still resolves to the old activity.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == confirm, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
