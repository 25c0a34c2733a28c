/*
 * Supplies the Moshi.Builder from CoreModule.provideMoshiBuilder, which
 * CoreNetworkModule.provideRetrofitBase turns into the converter's Moshi. get() and the static
 * provideMoshiBuilder make the same call, so a caller holding the module needs no factory
 * instance.
 */
package com.velrotor.reader.base.di;

import com.squareup.moshi.Moshi;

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
public final class CoreModule_ProvideMoshiBuilderFactory implements Factory<Moshi.Builder> {
  private final CoreModule module;

  public CoreModule_ProvideMoshiBuilderFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Moshi.Builder get() {
    return provideMoshiBuilder(module);
  }

  /**
   * Same as the constructor and checks no arguments, so a null module fails only later, when get()
   * calls into it.
   */
  public static CoreModule_ProvideMoshiBuilderFactory create(CoreModule module) {
    return new CoreModule_ProvideMoshiBuilderFactory(module);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static Moshi.Builder provideMoshiBuilder(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshiBuilder());
  }
}
