/*
 * Dagger factory for the AppPrefs binding. get() calls CoreModule.provideAppPref through the
 * static helper, which rejects a null result.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.preferences.AppPrefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton scoping is applied by the component that caches this binding; get() itself calls the
 * module on every use.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideAppPrefFactory implements Factory<AppPrefs> {
  /**
   * The only dependency is the module, because provideAppPref takes no arguments.
   */
  private final CoreModule module;

  public CoreModule_ProvideAppPrefFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public AppPrefs get() {
    return provideAppPref(module);
  }

  public static CoreModule_ProvideAppPrefFactory create(CoreModule module) {
    return new CoreModule_ProvideAppPrefFactory(module);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static AppPrefs provideAppPref(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppPref());
  }
}
