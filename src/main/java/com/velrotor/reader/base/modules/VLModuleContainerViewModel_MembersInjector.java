/*
 * Dagger members injector that sets the appResources field on an already constructed module
 * container view model.
 */
package com.velrotor.reader.base.modules;

import com.velrotor.reader.base.AppResources;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class VLModuleContainerViewModel_MembersInjector implements MembersInjector<VLModuleContainerViewModel> {
  private final Provider<AppResources> appResourcesProvider;

  public VLModuleContainerViewModel_MembersInjector(Provider<AppResources> appResourcesProvider) {
    this.appResourcesProvider = appResourcesProvider;
  }

  public static MembersInjector<VLModuleContainerViewModel> create(
      Provider<AppResources> appResourcesProvider) {
    return new VLModuleContainerViewModel_MembersInjector(appResourcesProvider);
  }

  @Override
  public void injectMembers(VLModuleContainerViewModel instance) {
    // Each call pulls a fresh value from the provider and assigns it to the field.
    injectAppResources(instance, appResourcesProvider.get());
  }

  /**
   * The field is assigned directly, so it must stay non-private and keep this exact name for the
   * signature to match.
   */
  @InjectedFieldSignature("com.velrotor.reader.base.modules.VLModuleContainerViewModel.appResources")
  public static void injectAppResources(VLModuleContainerViewModel instance,
      AppResources appResources) {
    instance.appResources = appResources;
  }
}
