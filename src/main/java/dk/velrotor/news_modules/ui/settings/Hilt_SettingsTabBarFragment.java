/*
 * Hilt base for SettingsTabBarFragment. On attach it builds a context wrapper bound to this
 * fragment and runs member injection once through the fragment component. The component manager is
 * created lazily and shared by generatedComponent and inject. getContext and the layout inflater
 * hand out the wrapper instead of the plain activity context. The view model factory is wrapped so
 * that Hilt can supply view models.
 */
package dk.velrotor.news_modules.ui.settings;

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

/**
 * Base for SettingsTabBarFragment that wires it into its Hilt component and wraps its Context.
 */
public abstract class Hilt_SettingsTabBarFragment extends Fragment implements GeneratedComponentManagerHolder{

  
  /**
   * Created from the base context when first needed and kept for the fragment's life;
   * onAttach(Activity) checks a later attach against its activity.
   */
  private ContextWrapper contextWrapper;
  /**
   * Read once, together with the wrapper, and used by getContext while the fragment is detached.
   */
  private boolean getContextFixDisabled;

  
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  
  private boolean injected = false;

  /**
   * Package-private, so any subclass must live in this package.
   */
  Hilt_SettingsTabBarFragment() {}

  /**
   * The wrapper is built once; later calls keep the first one.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      // super.getContext() gives the unwrapped context; calling this.getContext() here would
      // recurse back into this method.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While detached this returns null, unless the context fix is disabled, when the wrapper is
    // still returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  protected void inject() {
    // The flag keeps injection to a single pass, though both onAttach overloads call this.
    if (!injected) {
      injected = true;
      ( (SettingsTabBarFragment_GeneratedInjector) generatedComponent() ).injectSettingsTabBarFragment(UnsafeCasts.<SettingsTabBarFragment>unsafeCast(this));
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
    // Inflated views get the component-aware wrapper, so they can reach this fragment's bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking; the volatile field makes the finished manager visible to other
    // threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // createComponentManager therefore runs at most once per fragment.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  
  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A repeat attach must use the same activity; a retained fragment moved to a new activity
    // fails here.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  
  protected FragmentComponentManager createComponentManager() {
    // Protected so that a subclass can supply its own manager; componentManager calls it while
    // holding the lock.
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // inject casts this component to SettingsTabBarFragment_GeneratedInjector.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory builds the view models it knows and hands the rest to the fragment's default
    // factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
