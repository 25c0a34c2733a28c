/*
 * Supplies CacheApi by passing the Retrofit.Builder and AppResources to
 * CoreNetworkModule.provideCacheApi. get() fetches the two dependencies from their providers, in
 * that order, because Java evaluates arguments left to right. It forwards them to the static
 * provideCacheApi, which a caller that already holds the module and both objects can use without a
 * factory.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.network.api.CacheApi;
import retrofit2.Retrofit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton scoping is applied by the component that caches this binding; get() itself calls the
 * module on every use.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoreNetworkModule_ProvideCacheApiFactory implements Factory<CacheApi> {
  private final CoreNetworkModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  /**
   * Needed because the module reads the base URL string from AppResources again while building the
   * Retrofit for CacheApi.
   */
  private final Provider<AppResources> appResourcesProvider;

  public CoreNetworkModule_ProvideCacheApiFactory(CoreNetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<AppResources> appResourcesProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.appResourcesProvider = appResourcesProvider;
  }

  @Override
  public CacheApi get() {
    return provideCacheApi(module, retrofitBuilderProvider.get(), appResourcesProvider.get());
  }

  /**
   * Same as the constructor; no argument is checked, so a null provider fails only in get().
   */
  public static CoreNetworkModule_ProvideCacheApiFactory create(CoreNetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<AppResources> appResourcesProvider) {
    return new CoreNetworkModule_ProvideCacheApiFactory(module, retrofitBuilderProvider, appResourcesProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static CacheApi provideCacheApi(CoreNetworkModule instance, Retrofit.Builder retrofitBuilder, AppResources appResources) {
    return Preconditions.checkNotNullFromProvides(instance.provideCacheApi(retrofitBuilder, appResources));
  }
}
