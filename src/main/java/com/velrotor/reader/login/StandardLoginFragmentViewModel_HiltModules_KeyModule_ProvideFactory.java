/*
 * Supplies the String key from StandardLoginFragmentViewModel_HiltModules.KeyModule, which the
 * qualifier places in Hilt's view model key set. The factory has no state, so create returns one
 * shared instance. Both get and the static provide call the module and fail if it returns null.
 */
package com.velrotor.reader.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class StandardLoginFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StandardLoginFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StandardLoginFragmentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes INSTANCE only on the first call to create, with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final StandardLoginFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StandardLoginFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
