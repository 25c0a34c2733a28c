/*
 * Dagger's members injector for AudioDownloadQueueService. injectMembers takes one value from each
 * provider and stores it in the matching lateinit property, velrotorDatabase first, then
 * audioRepository. Whether get() returns a new or a shared object depends on each binding's scope,
 * not on this class. Until injection runs, reading either property throws
 * UninitializedPropertyAccessException.
 */
package com.velrotor.reader.base.audio.download;

import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.database.VelrotorDatabase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes AudioDownloadQueueService's velrotorDatabase and audioRepository fields from their
 * providers.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioDownloadQueueService_MembersInjector implements MembersInjector<AudioDownloadQueueService> {
  private final Provider<VelrotorDatabase> velrotorDatabaseProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  // Keeps the providers rather than their values, so each injectMembers call asks them again.
  public AudioDownloadQueueService_MembersInjector(
      Provider<VelrotorDatabase> velrotorDatabaseProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    this.velrotorDatabaseProvider = velrotorDatabaseProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
  }

  public static MembersInjector<AudioDownloadQueueService> create(
      Provider<VelrotorDatabase> velrotorDatabaseProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    return new AudioDownloadQueueService_MembersInjector(velrotorDatabaseProvider, audioRepositoryProvider);
  }

  @Override
  public void injectMembers(AudioDownloadQueueService instance) {
    injectVelrotorDatabase(instance, velrotorDatabaseProvider.get());
    injectAudioRepository(instance, audioRepositoryProvider.get());
  }

  // The signature names the property's backing field. The static setter writes that field directly
  // and works on any instance, not only inside injectMembers.
  @InjectedFieldSignature("com.velrotor.reader.base.audio.download.AudioDownloadQueueService.velrotorDatabase")
  public static void injectVelrotorDatabase(AudioDownloadQueueService instance,
      VelrotorDatabase velrotorDatabase) {
    instance.velrotorDatabase = velrotorDatabase;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.download.AudioDownloadQueueService.audioRepository")
  public static void injectAudioRepository(AudioDownloadQueueService instance,
      AudioRepository audioRepository) {
    instance.audioRepository = audioRepository;
  }
}
