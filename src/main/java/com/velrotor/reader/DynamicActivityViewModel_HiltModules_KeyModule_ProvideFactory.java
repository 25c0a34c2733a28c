/*
 * Supplies a String taken from DynamicActivityViewModel_HiltModules.KeyModule.provide(), marked
 * with Hilt's view model key-set qualifier. The factory keeps no state, so create returns one
 * shared instance. provide() rejects a null result through Preconditions.checkNotNullFromProvides.
 */
package com.velrotor.reader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DynamicActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DynamicActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DynamicActivityViewModel_HiltModules.KeyModule.provide());
  }

  // Holder class that defers building the shared instance until create first touches it.
  private static final class InstanceHolder {
    private static final DynamicActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DynamicActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
