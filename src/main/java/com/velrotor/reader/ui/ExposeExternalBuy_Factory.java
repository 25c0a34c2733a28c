/*
 * Dagger factory that builds ExposeExternalBuy from a KioskRepository and an AppResources, each
 * taken from its own provider. The component calls get(), which asks both providers at that moment
 * and passes the results to newInstance, the one place the constructor is called.
 */
package com.velrotor.reader.ui;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope is only recorded here as metadata: get() below builds a new instance on
 * every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ExposeExternalBuy_Factory implements Factory<ExposeExternalBuy> {
  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<AppResources> appResourcesProvider;

  public ExposeExternalBuy_Factory(Provider<KioskRepository> kioskRepositoryProvider,
      Provider<AppResources> appResourcesProvider) {
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.appResourcesProvider = appResourcesProvider;
  }

  @Override
  public ExposeExternalBuy get() {
    return newInstance(kioskRepositoryProvider.get(), appResourcesProvider.get());
  }

  public static ExposeExternalBuy_Factory create(
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<AppResources> appResourcesProvider) {
    return new ExposeExternalBuy_Factory(kioskRepositoryProvider, appResourcesProvider);
  }

  /**
   * Static so that callers holding the two dependencies directly can build the object without
   * going through providers.
   */
  public static ExposeExternalBuy newInstance(KioskRepository kioskRepository,
      AppResources appResources) {
    return new ExposeExternalBuy(kioskRepository, appResources);
  }
}
