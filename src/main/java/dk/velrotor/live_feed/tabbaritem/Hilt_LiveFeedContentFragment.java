/*
 * Wraps the fragment's host Context in a component context and fills its fields once it attaches.
 * Both onAttach overloads call ensureContextWrapper and then inject, and a flag limits injection
 * to one run. getContext returns the wrapper, and onGetLayoutInflater clones the inflater over a
 * fresh wrapper.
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

public abstract class Hilt_LiveFeedContentFragment extends BaseFragment {
  /**
   * Set once by ensureContextWrapper and never cleared, so a wrapper from an earlier attach can
   * outlive the host.
   */
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  private boolean contextFixDisabled;

  private void ensureContextWrapper() {
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // This flag is assigned only here, so it stays false until the wrapper exists; true
      // therefore implies contextWrapper is non-null.
      this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // After detach super.getContext() is null: with the flag false this returns null, and with it
    // true the wrapper made at attach is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so whichever onAttach overload runs second skips
      // injection.
      injected = true;
      ((LiveFeedContentFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLiveFeedContentFragment(UnsafeCasts.<LiveFeedContentFragment>unsafeCast(this));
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
    ContextWrapper wrapperActivity = this.contextWrapper;
    // Fails with this message when a wrapper from a previous attach belongs to another Activity,
    // because the wrapper is never rebuilt for the new host.
    Preconditions.checkState(wrapperActivity == null || FragmentComponentManager.findActivity(wrapperActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
