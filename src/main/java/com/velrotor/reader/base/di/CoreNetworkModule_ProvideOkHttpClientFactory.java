/*
 * Supplies the OkHttpClient from CoreNetworkModule.provideOkHttpClient, which takes no
 * dependencies, so the factory holds only the module. get() and the static provideOkHttpClient
 * make the same call.
 */
package com.velrotor.reader.base.di;

import okhttp3.OkHttpClient;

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
public final class CoreNetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final CoreNetworkModule module;

  public CoreNetworkModule_ProvideOkHttpClientFactory(CoreNetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  /**
   * Same as the constructor; a null module is accepted here and fails only when get() calls into
   * it.
   */
  public static CoreNetworkModule_ProvideOkHttpClientFactory create(CoreNetworkModule module) {
    return new CoreNetworkModule_ProvideOkHttpClientFactory(module);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static OkHttpClient provideOkHttpClient(CoreNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }
}
