/*
 * Dagger factory for the named audio OkHttpClient binding. get() pulls the base client and
 * UserPreferences from their providers at call time and hands them to
 * CoreAudioModule.getAudioHttpClient through the static helper. create() builds the factory from
 * the module and both providers.
 */
package com.velrotor.reader.base.di;

import com.velrotor.reader.base.preferences.UserPreferences;
import okhttp3.OkHttpClient;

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
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class CoreAudioModule_GetAudioHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * The module whose method builds the client; the same instance serves every call.
   */
  private final CoreAudioModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public CoreAudioModule_GetAudioHttpClientFactory(CoreAudioModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved again on each call, so an unscoped upstream binding would hand
    // over a fresh instance every time.
    return getAudioHttpClient(module, okHttpClientProvider.get(), userPreferencesProvider.get());
  }

  public static CoreAudioModule_GetAudioHttpClientFactory create(CoreAudioModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<UserPreferences> userPreferencesProvider) {
    return new CoreAudioModule_GetAudioHttpClientFactory(module, okHttpClientProvider, userPreferencesProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static OkHttpClient getAudioHttpClient(CoreAudioModule instance, OkHttpClient okHttpClient, UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.getAudioHttpClient(okHttpClient, userPreferences));
  }
}
