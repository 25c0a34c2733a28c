/*
 * Fills a SubscriptionFragment's injected fields from three providers, each asked for a value on
 * every injection. The create factory and the constructor only store the providers. injectMembers
 * writes the inherited appResources field through the base fragment's injector, then
 * authenticateManager and userPrefs, which the fragment's code form needs once its view is
 * created.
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
 * Sets the injected fields of SubscriptionFragment: appResources through BaseFragment's injector, then the
 * fragment's own fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class SubscriptionFragment_MembersInjector implements MembersInjector<SubscriptionFragment> {
  /**
   * There is one provider per field, and each provider's scope decides whether two fragments share
   * an instance.
   */
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<UserPreferences> userPrefsProvider;

  public SubscriptionFragment_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<UserPreferences> userPrefsProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  public static MembersInjector<SubscriptionFragment> create(Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<UserPreferences> userPrefsProvider) {
    return new SubscriptionFragment_MembersInjector(appResourcesProvider, authenticateManagerProvider, userPrefsProvider);
  }

  /**
   * The inherited field is left to the base fragment's injector, so its assignment lives in one
   * place.
   */
  @Override
  public void injectMembers(SubscriptionFragment instance) {
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
    injectUserPrefs(instance, userPrefsProvider.get());
  }

  /**
   * These are direct writes into the fragment's lateinit fields with no null check, and the
   * annotation names the field that is set.
   */
  @InjectedFieldSignature("com.velrotor.reader.ui.SubscriptionFragment.authenticateManager")
  public static void injectAuthenticateManager(SubscriptionFragment instance, AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("com.velrotor.reader.ui.SubscriptionFragment.userPrefs")
  public static void injectUserPrefs(SubscriptionFragment instance, UserPreferences userPrefs) {
    instance.userPrefs = userPrefs;
  }
}
