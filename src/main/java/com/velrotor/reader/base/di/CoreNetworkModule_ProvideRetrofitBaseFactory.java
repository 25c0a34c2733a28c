/*
 * Supplies the shared Retrofit.Builder through CoreNetworkModule.provideRetrofitBase. The factory
 * holds the module and four providers. get() resolves them in argument order: client, resources,
 * Moshi builder, app preferences. It then passes them to the static provideRetrofitBase. Since the
 * binding is a singleton, the component keeps the first builder, and every API factory receives
 * that same builder, on which the module has set the client, the base URL and a Moshi converter.
 */
package com.velrotor.reader.base.di;

import com.squareup.moshi.Moshi;
import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.preferences.AppPrefs;
import okhttp3.OkHttpClient;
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
public final class CoreNetworkModule_ProvideRetrofitBaseFactory implements Factory<Retrofit.Builder> {
  private final CoreNetworkModule module;

  /**
   * Resolving this provider may create the singleton OkHttpClient, so the first get() here can
   * also trigger creation of the client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AppResources> appResourcesProvider;

  /**
   * The module calls build() on this builder once, so the Moshi used for JSON is fixed when the
   * Retrofit.Builder is made.
   */
  private final Provider<Moshi.Builder> moshiBuilderProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public CoreNetworkModule_ProvideRetrofitBaseFactory(CoreNetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<AppResources> appResourcesProvider, Provider<Moshi.Builder> moshiBuilderProvider, Provider<AppPrefs> appPrefsProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.moshiBuilderProvider = moshiBuilderProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofitBase(module, okHttpClientProvider.get(), appResourcesProvider.get(), moshiBuilderProvider.get(), appPrefsProvider.get());
  }

  public static CoreNetworkModule_ProvideRetrofitBaseFactory create(CoreNetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<AppResources> appResourcesProvider, Provider<Moshi.Builder> moshiBuilderProvider, Provider<AppPrefs> appPrefsProvider) {
    return new CoreNetworkModule_ProvideRetrofitBaseFactory(module, okHttpClientProvider, appResourcesProvider, moshiBuilderProvider, appPrefsProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static Retrofit.Builder provideRetrofitBase(CoreNetworkModule instance, OkHttpClient okHttpClient, AppResources appResources, Moshi.Builder moshiBuilder, AppPrefs appPrefs) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitBase(okHttpClient, appResources, moshiBuilder, appPrefs));
  }
}
