/*
 * Sets the @Inject fields of StandardLoginFragment from three providers. injectMembers first fills
 * appResources through BaseFragment's injector; the fragment reads that field in onCreateView and
 * onFailedLogin. It then sets userPrefs and exposeExternalBuy through the static inject methods.
 * The constructor and create only store the providers, so nothing is resolved until injectMembers
 * runs.
 */
package com.velrotor.reader.login;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.preferences.UserPreferences;
import com.velrotor.reader.ui.ExposeExternalBuy;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the injected fields of StandardLoginFragment: appResources through BaseFragment's injector, then the
 * fragment's own fields.
 */
@QualifierMetadata
@DaggerGenerated
public final class StandardLoginFragment_MembersInjector implements MembersInjector<StandardLoginFragment> {
  /**
   * The providers are held rather than resolved, so each injectMembers call gets values at that
   * moment, and sharing depends on the bindings' scopes.
   */
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<UserPreferences> userPrefsProvider;

  private final Provider<ExposeExternalBuy> exposeExternalBuyProvider;

  public StandardLoginFragment_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<UserPreferences> userPrefsProvider,
      Provider<ExposeExternalBuy> exposeExternalBuyProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.exposeExternalBuyProvider = exposeExternalBuyProvider;
  }

  public static MembersInjector<StandardLoginFragment> create(Provider<AppResources> appResourcesProvider,
      Provider<UserPreferences> userPrefsProvider,
      Provider<ExposeExternalBuy> exposeExternalBuyProvider) {
    return new StandardLoginFragment_MembersInjector(appResourcesProvider, userPrefsProvider, exposeExternalBuyProvider);
  }

  @Override
  public void injectMembers(StandardLoginFragment instance) {
    // The inherited field is set first, matching the order of the class hierarchy.
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectUserPrefs(instance, userPrefsProvider.get());
    injectExposeExternalBuy(instance, exposeExternalBuyProvider.get());
  }

  /**
   * The annotation names the field this method writes; the direct assignment needs the field to
   * stay a non-private lateinit var.
   */
  @InjectedFieldSignature("com.velrotor.reader.login.StandardLoginFragment.userPrefs")
  public static void injectUserPrefs(StandardLoginFragment instance, UserPreferences userPrefs) {
    instance.userPrefs = userPrefs;
  }

  @InjectedFieldSignature("com.velrotor.reader.login.StandardLoginFragment.exposeExternalBuy")
  public static void injectExposeExternalBuy(StandardLoginFragment instance, ExposeExternalBuy exposeExternalBuy) {
    instance.exposeExternalBuy = exposeExternalBuy;
  }
}
