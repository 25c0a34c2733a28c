/*
 * Supplies AuthenticateApi by handing the shared Retrofit.Builder and AppResources to
 * CoreNetworkModule.provideAuthenticateApi. The factory keeps the module and one provider per
 * dependency. get() resolves the builder first, then AppResources, and delegates to the static
 * provideAuthenticateApi. Because the builder binding is a singleton, this factory receives the
 * same builder object as the ContentApi and CacheApi factories, and the module sets that builder's
 * base URL before building.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.authenticate.AuthenticateApi;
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
public final class CoreNetworkModule_ProvideAuthenticateApiFactory implements Factory<AuthenticateApi> {
  private final CoreNetworkModule module;

  /**
   * The first get() on this provider may create the Retrofit.Builder, which in turn pulls in the
   * OkHttpClient, AppResources and Moshi.Builder.
   */
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<AppResources> appResourcesProvider;

  public CoreNetworkModule_ProvideAuthenticateApiFactory(CoreNetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<AppResources> appResourcesProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.appResourcesProvider = appResourcesProvider;
  }

  @Override
  public AuthenticateApi get() {
    return provideAuthenticateApi(module, retrofitBuilderProvider.get(), appResourcesProvider.get());
  }

  public static CoreNetworkModule_ProvideAuthenticateApiFactory create(CoreNetworkModule module, Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<AppResources> appResourcesProvider) {
    return new CoreNetworkModule_ProvideAuthenticateApiFactory(module, retrofitBuilderProvider, appResourcesProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static AuthenticateApi provideAuthenticateApi(CoreNetworkModule instance, Retrofit.Builder retrofitBuilder, AppResources appResources) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticateApi(retrofitBuilder, appResources));
  }
}
