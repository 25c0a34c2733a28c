/*
 * Supplies Storage from CoreModule.provideStorage, which needs nothing from the graph, so the
 * factory holds only the module. get() and the static provideStorage make the same call; the
 * static one serves callers that already hold the module.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.utils.storage.Storage;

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
public final class CoreModule_ProvideStorageFactory implements Factory<Storage> {
  private final CoreModule module;

  public CoreModule_ProvideStorageFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Storage get() {
    return provideStorage(module);
  }

  /**
   * Same as the constructor; a null module is not rejected here and fails only once get() runs.
   */
  public static CoreModule_ProvideStorageFactory create(CoreModule module) {
    return new CoreModule_ProvideStorageFactory(module);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static Storage provideStorage(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorage());
  }
}
