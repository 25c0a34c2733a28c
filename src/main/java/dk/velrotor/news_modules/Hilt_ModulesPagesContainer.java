/*
 * Sets up dependency injection for ModulesPagesContainer, a BaseFragment, at attach time. Each
 * onAttach overload wraps the host context with a Hilt wrapper and then calls inject. inject runs
 * the fragment component's injectModulesPagesContainer at most once per instance. getContext
 * returns that wrapper, and onGetLayoutInflater clones the inflater around one, so later lookups
 * and inflated views use the fragment's component. The component comes from casting this object to
 * GeneratedComponentManagerHolder, which the concrete fragment must implement.
 */
package dk.velrotor.news_modules;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.velrotor.reader.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This class intercepts the lifecycle from when the fragment is added to its activity, it will inject dependencies at
 * that time.
 */
public abstract class Hilt_ModulesPagesContainer extends BaseFragment {
    private ContextWrapper contextWrapper;

    private boolean fragmentGetContextFixDisabled;

    private boolean injected = false;

    public Hilt_ModulesPagesContainer() {
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once, together with the wrapper. getContext consults it after the fragment
            // loses its host.
            fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null before any attach. After a detach it is null unless the fix is disabled, in which
        // case the previous wrapper is returned.
        if ((super.getContext() == null) && !fragmentGetContextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ModulesPagesContainer_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectModulesPagesContainer((ModulesPagesContainer) UnsafeCasts.<Object>unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Fails if the fragment is attached to an activity other than the one its existing wrapper
        // was built for.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
