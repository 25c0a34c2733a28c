/*
 * Serves as the Hilt base class for StandardLoginFragment: it wraps the fragment's context in a
 * component-aware wrapper and injects dependencies when the fragment attaches. Both onAttach
 * overloads build the wrapper on first attach and then call inject. The injected flag makes the
 * generated injector run at most once per instance. getContext and onGetLayoutInflater hand out
 * the wrapped context, so views inflated here resolve against the fragment's component.
 */
package com.velrotor.reader.login;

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

public abstract class Hilt_StandardLoginFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  private boolean contextFixDisabled;

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is read only when the wrapper is first built, so getContext treats the fix as
      // enabled until then.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach the platform context is null; unless the fix is disabled, return null rather
    // than wrapping a null context.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((StandardLoginFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectStandardLoginFragment(UnsafeCasts.<StandardLoginFragment>unsafeCast(this));
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a wrapped context gives inflated views access to this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // If a wrapper already exists from an earlier attach, it must belong to the same activity.
    // Reattaching to a different activity fails here, because the wrapper and injected objects are
    // bound to the first one.
    Preconditions.checkState(wrappedActivity == null ||
            FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
