/*
 * Gives the fragment a component context and performs member injection when it attaches. Each
 * onAttach overload first builds the wrapper lazily through ensureContextWrapper and then calls
 * inject, which runs only once. getContext hands out that wrapper, and onGetLayoutInflater returns
 * an inflater cloned over its own new wrapper.
 */
package dk.velrotor.live_feed.tabbaritem;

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

public abstract class Hilt_LiveFeedFragment extends BaseFragment {
  /**
   * Built on first attach and not reset afterwards; getContext decides whether it may still be
   * returned once the host is gone.
   */
  private ContextWrapper componentContext;

  private boolean injected = false;

  private boolean contextWrapperDisabled;

  private void ensureContextWrapper() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is written only alongside the wrapper, so it is false whenever componentContext
      // is still null.
      this.contextWrapperDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: once detached, super.getContext() is null; the default false flag makes this return
    // null, while a true flag returns the old componentContext.
    if (super.getContext() == null && !contextWrapperDisabled) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is raised first, so a later call from the other onAttach overload does nothing.
      injected = true;
      ((LiveFeedFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLiveFeedFragment(UnsafeCasts.<LiveFeedFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
    return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperActivity = this.componentContext;
    // The check passes on first attach (no wrapper) or when the existing wrapper's Activity is
    // this same activity; otherwise it fails.
    Preconditions.checkState(wrapperActivity == null || FragmentComponentManager.findActivity(wrapperActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
