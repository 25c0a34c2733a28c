/*
 * Sets DownloadService's single @Inject field from a provider. injectMembers asks the provider for
 * a value on every call and hands it to the static injectAuthenticateManager, which can also be
 * used on its own.
 */
package com.velrotor.reader.base.network;

import com.velrotor.reader.base.authenticate.AuthenticateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Sets the service's package-visible field directly, so that field cannot be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  /**
   * A provider rather than a value, so each injection fetches again, according to the scope of the
   * binding.
   */
  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public DownloadService_MembersInjector(Provider<AuthenticateManager> authenticateManagerProvider) {
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new DownloadService_MembersInjector(authenticateManagerProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  @InjectedFieldSignature("com.velrotor.reader.base.network.DownloadService.authenticateManager")
  public static void injectAuthenticateManager(DownloadService instance,
      AuthenticateManager authenticateManager) {
    // A plain field write with no check, so the service holds whatever the provider returned.
    instance.authenticateManager = authenticateManager;
  }
}
