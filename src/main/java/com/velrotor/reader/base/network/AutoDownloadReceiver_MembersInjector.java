/*
 * Dagger members injector for AutoDownloadReceiver. It holds one provider per injected field. On
 * injectMembers it pulls a value from each provider and writes it straight into the receiver's
 * fields through the static setters, which can also be called on their own.
 */
package com.velrotor.reader.base.network;

import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AutoDownloadReceiver_MembersInjector implements MembersInjector<AutoDownloadReceiver> {
  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public AutoDownloadReceiver_MembersInjector(Provider<KioskRepository> kioskRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<AutoDownloadReceiver> create(
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new AutoDownloadReceiver_MembersInjector(kioskRepositoryProvider, authenticateManagerProvider);
  }

  @Override
  public void injectMembers(AutoDownloadReceiver instance) {
    // Values are fetched from the providers on every call, so whether instances are shared depends
    // on how those providers are scoped. The repository is set before the authentication manager.
    injectKioskRepository(instance, kioskRepositoryProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay visible to this package; the annotation
   * records which field is targeted.
   */
  @InjectedFieldSignature("com.velrotor.reader.base.network.AutoDownloadReceiver.authenticateManager")
  public static void injectAuthenticateManager(AutoDownloadReceiver instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.network.AutoDownloadReceiver.kioskRepository")
  public static void injectKioskRepository(AutoDownloadReceiver instance,
      KioskRepository kioskRepository) {
    instance.kioskRepository = kioskRepository;
  }
}
