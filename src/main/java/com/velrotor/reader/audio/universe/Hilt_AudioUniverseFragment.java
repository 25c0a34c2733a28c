/*
 * Base class that hooks AudioUniverseFragment into Hilt. On attach it wraps the host context in a
 * component-aware ContextWrapper, then injects the fragment's fields once through
 * AudioUniverseFragment_GeneratedInjector. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater onto a similar wrapper, so lookups and inflated views
 * resolve through the fragment's component. contextWrapper and injected are shared by both
 * onAttach overloads.
 */
package com.velrotor.reader.audio.universe;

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

public abstract class Hilt_AudioUniverseFragment extends BaseFragment {
  private ContextWrapper contextWrapper;

  /**
   * Both onAttach overloads call inject; this flag keeps the fields from being injected twice.
   */
  private boolean injected = false;

  private boolean fragmentGetContextFixDisabled;

  private void ensureContextWrapper() {
    // The wrapper is built only once. A later attach keeps the first one, which is why
    // onAttach(Activity) checks that the activity matches.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(
          super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix enabled (flag false), a detached fragment reports null. With the fix disabled,
    // it falls through and returns the wrapper kept from the earlier attach.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before the call, so a repeated or re-entrant attach skips injection.
      injected = true;
      ((AudioUniverseFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(
          this)).generatedComponent()).injectAudioUniverseFragment(UnsafeCasts.<AudioUniverseFragment>unsafeCast(
          this));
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
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // cloneInContext gives the inflater a wrapper around its own context, so views it inflates see
    // the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // If the fragment is reattached to a different activity, the old wrapper would still point at
    // the first one. checkState throws in that case instead of continuing.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
