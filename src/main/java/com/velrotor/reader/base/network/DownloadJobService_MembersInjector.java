/*
 * Fills the @Inject fields of DownloadJobService from providers. An instance, made by create or by
 * the constructor, pulls one value from each provider on every injectMembers call. The static
 * inject methods each set a single field, and they can be called on their own with a value already
 * in hand.
 */
package com.velrotor.reader.base.network;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the job service's package-visible fields directly, so those fields cannot be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class DownloadJobService_MembersInjector implements MembersInjector<DownloadJobService> {
  /**
   * Providers are held rather than values, so every injectMembers call asks for a value again.
   * Whether that yields a new object depends on the scope of the binding.
   */
  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<AppResources> resourcesProvider;

  public DownloadJobService_MembersInjector(Provider<KioskRepository> kioskRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<AppResources> resourcesProvider) {
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * The factory does the same as the constructor; it is the form used to obtain an injector.
   */
  public static MembersInjector<DownloadJobService> create(
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<AppResources> resourcesProvider) {
    return new DownloadJobService_MembersInjector(kioskRepositoryProvider, authenticateManagerProvider, resourcesProvider);
  }

  /**
   * Fields are set in declaration order: kiosk repository, authentication manager, resources.
   */
  @Override
  public void injectMembers(DownloadJobService instance) {
    // Each provider's get runs just before its own field is set, so a provider that throws leaves
    // the later fields unset.
    injectKioskRepository(instance, kioskRepositoryProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * The annotation records which field of DownloadJobService this method sets.
   */
  @InjectedFieldSignature("com.velrotor.reader.base.network.DownloadJobService.kioskRepository")
  public static void injectKioskRepository(DownloadJobService instance,
      KioskRepository kioskRepository) {
    // The backing field is written directly from Java, without going through a Kotlin setter, so
    // nothing checks the value here.
    instance.kioskRepository = kioskRepository;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.network.DownloadJobService.authenticateManager")
  public static void injectAuthenticateManager(DownloadJobService instance,
      AuthenticateManager authenticateManager) {
    // Same direct write as the repository field, with the value taken as the provider gave it.
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.network.DownloadJobService.resources")
  public static void injectResources(DownloadJobService instance, AppResources resources) {
    // Same direct write, for the resources field.
    instance.resources = resources;
  }
}
