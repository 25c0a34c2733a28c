/*
 * Fills OnboardingActivity's navigator and appResources fields from two providers. On every call,
 * injectMembers asks each provider for a value, then assigns it through the static per-field
 * methods. Other generated code can also call those methods directly with values it already holds.
 * Because the fields are assigned directly, they must be accessible from this package.
 */
package com.velrotor.reader.onboarding.local;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.navigator.Navigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppResources> appResourcesProvider;

  public OnboardingActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<AppResources> appResourcesProvider) {
    this.navigatorProvider = navigatorProvider;
    this.appResourcesProvider = appResourcesProvider;
  }

  public static MembersInjector<OnboardingActivity> create(Provider<Navigator> navigatorProvider,
      Provider<AppResources> appResourcesProvider) {
    return new OnboardingActivity_MembersInjector(navigatorProvider, appResourcesProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // Navigator is fetched and assigned before AppResources. Whether each get returns a shared or
    // a new instance depends on the provider's scope.
    injectNavigator(instance, navigatorProvider.get());
    injectAppResources(instance, appResourcesProvider.get());
  }

  @InjectedFieldSignature("com.velrotor.reader.onboarding.local.OnboardingActivity.navigator")
  public static void injectNavigator(OnboardingActivity instance, Navigator navigator) {
    // Plain field assignment with no null check, so a null from the provider is stored as is.
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("com.velrotor.reader.onboarding.local.OnboardingActivity.appResources")
  public static void injectAppResources(OnboardingActivity instance, AppResources appResources) {
    instance.appResources = appResources;
  }
}
