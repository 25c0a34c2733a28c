/*
 * Supplies DatabaseHelper from CoreModule.provideDatabaseHelper, which takes no dependencies.
 * get() and the static provideDatabaseHelper run the same call; the static form lets a caller that
 * already holds the module skip building a factory. create() is the same as the constructor.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.database.DatabaseHelper;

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
public final class CoreModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {
  /**
   * The module instance this factory is given; it is never replaced, so every get() calls the same
   * one.
   */
  private final CoreModule module;

  public CoreModule_ProvideDatabaseHelperFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public DatabaseHelper get() {
    return provideDatabaseHelper(module);
  }

  public static CoreModule_ProvideDatabaseHelperFactory create(CoreModule module) {
    return new CoreModule_ProvideDatabaseHelperFactory(module);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static DatabaseHelper provideDatabaseHelper(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper());
  }
}
