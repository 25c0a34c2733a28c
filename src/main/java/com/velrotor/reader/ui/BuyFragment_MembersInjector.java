/*
 * Fills a BuyFragment's injected fields from three providers, asking each for a value on every
 * injection. The create factory and the constructor only store the providers. injectMembers writes
 * the inherited appResources field through the base fragment's injector, then the fragment's own
 * kioskRepository and exposeExternalBuy fields.
 */
package com.velrotor.reader.ui;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the injected fields of BuyFragment: appResources through BaseFragment's injector, then the
 * fragment's own fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class BuyFragment_MembersInjector implements MembersInjector<BuyFragment> {
  /**
   * There is one provider per injected field, and get() is called once per injectMembers call, so
   * the provider's scope decides whether two fragments share an instance.
   */
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<ExposeExternalBuy> exposeExternalBuyProvider;

  public BuyFragment_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<ExposeExternalBuy> exposeExternalBuyProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.exposeExternalBuyProvider = exposeExternalBuyProvider;
  }

  public static MembersInjector<BuyFragment> create(Provider<AppResources> appResourcesProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<ExposeExternalBuy> exposeExternalBuyProvider) {
    return new BuyFragment_MembersInjector(appResourcesProvider, kioskRepositoryProvider, exposeExternalBuyProvider);
  }

  /**
   * The order follows the class hierarchy: the field BuyFragment inherits is set by the base
   * fragment's own injector, so its assignment exists in one place only.
   */
  @Override
  public void injectMembers(BuyFragment instance) {
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectKioskRepository(instance, kioskRepositoryProvider.get());
    injectExposeExternalBuy(instance, exposeExternalBuyProvider.get());
  }

  /**
   * These are plain field writes with no null check, and the annotation names the field each
   * static method sets.
   */
  @InjectedFieldSignature("com.velrotor.reader.ui.BuyFragment.kioskRepository")
  public static void injectKioskRepository(BuyFragment instance, KioskRepository kioskRepository) {
    instance.kioskRepository = kioskRepository;
  }

  @InjectedFieldSignature("com.velrotor.reader.ui.BuyFragment.exposeExternalBuy")
  public static void injectExposeExternalBuy(BuyFragment instance, ExposeExternalBuy exposeExternalBuy) {
    instance.exposeExternalBuy = exposeExternalBuy;
  }
}
