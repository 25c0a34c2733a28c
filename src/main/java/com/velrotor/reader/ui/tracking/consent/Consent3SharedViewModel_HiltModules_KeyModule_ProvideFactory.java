/*
 * Wraps the key string returned by Consent3SharedViewModel_HiltModules.KeyModule in a Dagger
 * Factory, bound under the HiltViewModelMap.KeySet qualifier.
 */
package com.velrotor.reader.ui.tracking.consent;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class Consent3SharedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The factory holds no state, so every caller shares one instance, which the holder class builds
   * on first use.
   */
  public static Consent3SharedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method fails here with an exception instead of entering the key set.
    return Preconditions.checkNotNullFromProvides(Consent3SharedViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final Consent3SharedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new Consent3SharedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
