/*
 * Wires ConsentSharedViewModel into Hilt's view model factory through two modules installed in
 * different components. The string in both modules is the class's qualified name, and the two
 * strings must stay equal.
 */
package com.velrotor.reader.ui.tracking.consent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt modules of the view model: BindsModule puts it into the view model map, KeyModule puts its
 * key into the key set.
 */
@OriginatingElement(
    topLevelClass = ConsentSharedViewModel.class
)
public final class ConsentSharedViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two modules and is never instantiated.
   */
  private ConsentSharedViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ConsentSharedViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key returned here must equal the StringKey of BindsModule; the factory uses the key set
     * to tell Hilt view models from others.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel";
    }
  }
}
