/*
 * Supplies UserPreferences from CoreModule.provideUserPreferences, which takes no arguments, so
 * the module is the only state. get() forwards to the static provideUserPreferences, so the
 * factory and direct callers share one code path and one null check.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.preferences.UserPreferences;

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
public final class CoreModule_ProvideUserPreferencesFactory implements Factory<UserPreferences> {
  /**
   * Set once at construction and never replaced, so every get() asks the same module.
   */
  private final CoreModule module;

  public CoreModule_ProvideUserPreferencesFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public UserPreferences get() {
    return provideUserPreferences(module);
  }

  /**
   * Equivalent to calling the constructor, with no argument checks.
   */
  public static CoreModule_ProvideUserPreferencesFactory create(CoreModule module) {
    return new CoreModule_ProvideUserPreferencesFactory(module);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static UserPreferences provideUserPreferences(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserPreferences());
  }
}
