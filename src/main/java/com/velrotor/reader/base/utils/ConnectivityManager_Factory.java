/*
 * Dagger factory for this package's ConnectivityManager, built from the Application its provider
 * supplies. get makes a new instance on every call; under the singleton scope, caching is left to
 * the component that wraps the factory.
 */
package com.velrotor.reader.base.utils;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConnectivityManager_Factory implements Factory<ConnectivityManager> {
  private final Provider<Application> applicationProvider;

  public ConnectivityManager_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    return newInstance(applicationProvider.get());
  }

  public static ConnectivityManager_Factory create(Provider<Application> applicationProvider) {
    return new ConnectivityManager_Factory(applicationProvider);
  }

  /**
   * Constructs directly, without going through a provider.
   */
  public static ConnectivityManager newInstance(Application application) {
    return new ConnectivityManager(application);
  }
}
