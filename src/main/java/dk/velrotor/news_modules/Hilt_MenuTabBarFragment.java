/*
 * Sets up dependency injection for MenuTabBarFragment, which extends Fragment directly and so
 * holds its own Hilt component. componentManager lazily builds one FragmentComponentManager per
 * fragment, and generatedComponent exposes its component. inject casts that component to
 * MenuTabBarFragment_GeneratedInjector. Both onAttach overloads wrap the host context before
 * injecting. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory route
 * contexts, inflated views and ViewModels through that component.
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This class intercepts the lifecycle from when the fragment is added to its activity, it will inject dependencies at
 * that time.
 */
public abstract class Hilt_MenuTabBarFragment extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;

    /**
     * Volatile so that the unlocked null check in componentManager sees a fully published manager
     * created on another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean fragmentGetContextFixDisabled;

    /**
     * Flipped before the injector call, which keeps injection to one run even when both onAttach
     * overloads fire.
     */
    private boolean injected = false;

    Hilt_MenuTabBarFragment() {
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach. After a detach it returns null only while the fix
        // is enabled; otherwise it returns the wrapper from the last attach.
        if ((super.getContext() == null) && !fragmentGetContextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MenuTabBarFragment_GeneratedInjector) generatedComponent()).injectMenuTabBarFragment(((MenuTabBarFragment) UnsafeCasts.<Object>unsafeCast(this)));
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
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. The first check skips the lock once the manager exists. The
        // second stops two threads that both saw null from creating two managers.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Reattaching to an activity other than the one the existing wrapper points at fails here.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * The single creation point used by componentManager. A subclass that overrides it changes the
     * manager that every later lookup receives.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Lets Hilt supply ViewModels for this fragment, passing the superclass factory as the
     * delegate for everything else.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
