/*
 * Performs Hilt's field injection into BaseFragment. It keeps a provider for AppResources and, for
 * each fragment handed to injectMembers, takes a value from the provider and writes it straight
 * into the public lateinit field.
 */
package com.velrotor.reader.base;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<AppResources> appResourcesProvider;

  public BaseFragment_MembersInjector(Provider<AppResources> appResourcesProvider) {
    this.appResourcesProvider = appResourcesProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<AppResources> appResourcesProvider) {
    return new BaseFragment_MembersInjector(appResourcesProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectAppResources(instance, appResourcesProvider.get());
  }

  // Writes the field directly, so it works on any subclass instance; the annotation names the
  // field it fills.
  @InjectedFieldSignature("com.velrotor.reader.base.BaseFragment.appResources")
  public static void injectAppResources(BaseFragment instance, AppResources appResources) {
    instance.appResources = appResources;
  }
}
