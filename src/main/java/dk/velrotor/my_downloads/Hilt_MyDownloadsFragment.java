/*
 * Connects MyDownloadsFragment to Hilt's fragment component: it lazily builds one
 * FragmentComponentManager, wraps the host context so lookups go through that component, and
 * injects the fragment's fields once. On attach, the context wrapper is set up before inject()
 * runs. Layout inflaters and the default ViewModel factory are also routed through the component,
 * so views inflated here see the component-aware context.
 */
package dk.velrotor.my_downloads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MyDownloadsFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach or getContext call and reused after that, because initContextWrapper
   * only fills it while it is null.
   */
  private ContextWrapper componentContext;

  private boolean fragmentGetContextFixDisabled;

  /**
   * Volatile so that the double-checked locking in componentManager() hands other threads a fully
   * built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes inject() run once, even though both onAttach overloads call it.
   */
  private boolean injected = false;

  Hilt_MyDownloadsFragment() {
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Overridable hook that is called at most once, under componentManagerLock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked read is the fast path. The second check inside the lock stops two racing
    // threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void initContextWrapper() {
    if (componentContext == null) {
      // The wrapper and the fix flag are both read from the host context at this first call and
      // then kept.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentGetContextFixDisabled =
          FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a host context, report none unless the get-context fix is disabled.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  /**
   * Casts the fragment component to the injector interface and passes this fragment to it to fill
   * its fields.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call does not inject a second time.
      injected = true;
      ((MyDownloadsFragment_GeneratedInjector) generatedComponent())
            .injectMyDownloadsFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // The wrapper is prepared before injection runs, so the component is reached with this
    // fragment already attached.
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // On a first attach the wrapper is null and the check passes. On a later attach it fails if
    // the wrapper's activity differs from the new one.
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a component wrapper around it, so inflated views resolve through
    // this fragment's component.
    return localInflater.cloneInContext(FragmentComponentManager
      .createContextWrapper(localInflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the parent's factory rather than replacing it.
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
}
