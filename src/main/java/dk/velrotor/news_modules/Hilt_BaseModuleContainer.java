/*
 * Sets up dependency injection for BaseModuleContainer when the fragment attaches to an activity.
 * Either onAttach overload first builds a Hilt context wrapper around the host context, then calls
 * inject. A flag in inject lets the fragment component's injector run at most once per instance.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views
 * reach the fragment's component. inject casts this object to GeneratedComponentManagerHolder, so
 * the concrete fragment must implement that interface.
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

import com.velrotor.reader.base.modules.VLModuleContainer;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This class intercepts the lifecycle from when the fragment is added to its activity, it will inject dependencies at
 * that time.
 */
public abstract class Hilt_BaseModuleContainer extends VLModuleContainer {
    private ContextWrapper contextWrapper;

    private boolean fragmentGetContextFixDisabled;

    /**
     * Set before the injector call, so any later onAttach skips injection.
     */
    private boolean injected = false;

    public Hilt_BaseModuleContainer() {
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before any attach the flag is still false, so this returns null. After a detach it
        // returns null unless the host disabled the fix; in that case it returns the wrapper kept
        // from the last attach.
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
            ((BaseModuleContainer_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectBaseModuleContainer((BaseModuleContainer) UnsafeCasts.<Object>unsafeCast(this));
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
        // An existing wrapper must belong to the same activity. Reattaching to another activity
        // fails this check instead of keeping a stale component.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
