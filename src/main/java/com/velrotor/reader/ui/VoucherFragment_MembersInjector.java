/*
 * Fills a VoucherFragment's injected fields from three providers. The constructor and create only
 * keep the providers. Each injectMembers call asks every provider once, sets the inherited
 * appResources through the base fragment's injector, then sets the fragment's authenticateManager
 * and userPrefs, which its voucher form uses.
 */
package com.velrotor.reader.ui;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.preferences.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the injected fields of VoucherFragment: appResources through BaseFragment's injector, then the
 * fragment's own fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class VoucherFragment_MembersInjector implements MembersInjector<VoucherFragment> {
  /**
   * Providers are stored unchanged, and a provider's scope decides whether repeated injections get
   * the same instance.
   */
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<UserPreferences> userPrefsProvider;

  public VoucherFragment_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<UserPreferences> userPrefsProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  public static MembersInjector<VoucherFragment> create(Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<UserPreferences> userPrefsProvider) {
    return new VoucherFragment_MembersInjector(appResourcesProvider, authenticateManagerProvider, userPrefsProvider);
  }

  /**
   * The base class field is set first, then the subclass fields, and each get() happens right
   * before its assignment.
   */
  @Override
  public void injectMembers(VoucherFragment instance) {
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
    injectUserPrefs(instance, userPrefsProvider.get());
  }

  /**
   * These methods are static and public, so a field can also be set from a given value without the
   * providers.
   */
  @InjectedFieldSignature("com.velrotor.reader.ui.VoucherFragment.authenticateManager")
  public static void injectAuthenticateManager(VoucherFragment instance, AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  /**
   * This sets userPrefs, which the voucher form writes the accepted code to.
   */
  @InjectedFieldSignature("com.velrotor.reader.ui.VoucherFragment.userPrefs")
  public static void injectUserPrefs(VoucherFragment instance, UserPreferences userPrefs) {
    instance.userPrefs = userPrefs;
  }
}
