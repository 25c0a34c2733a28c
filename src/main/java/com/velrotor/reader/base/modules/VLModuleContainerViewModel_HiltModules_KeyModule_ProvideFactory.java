/*
 * Dagger factory that supplies the string key used to register the module container view model in
 * Hilt's view model key set.
 */
package com.velrotor.reader.base.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier places this string into the key set that Hilt uses to decide which view models it
 * can create.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VLModuleContainerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VLModuleContainerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VLModuleContainerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creation of the instance until create() is first called.
   */
  private static final class InstanceHolder {
    private static final VLModuleContainerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VLModuleContainerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
