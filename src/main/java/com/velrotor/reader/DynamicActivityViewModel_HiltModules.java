/*
 * Registers DynamicActivityViewModel with Hilt's view model factory under its full class name. The
 * binding lives in the view model component and the key in the activity-retained component, so
 * both strings must stay equal to each other and to the class name.
 */
package com.velrotor.reader;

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
    topLevelClass = DynamicActivityViewModel.class
)
public final class DynamicActivityViewModel_HiltModules {
  private DynamicActivityViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key is how the factory finds the binding. Renaming or moving the class needs this
     * string and the one in KeyModule changed together.
     */
    @Binds
    @IntoMap
    @StringKey("com.velrotor.reader.DynamicActivityViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DynamicActivityViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The factory looks for the class name in this key set before it uses the map. Without this
     * entry the class is not treated as a Hilt view model.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.velrotor.reader.DynamicActivityViewModel";
    }
  }
}
