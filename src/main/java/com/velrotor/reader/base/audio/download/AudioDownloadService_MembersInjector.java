/*
 * Dagger's members injector for AudioDownloadService. injectMembers draws one value from each of
 * the three providers and stores them in audioDownloadManager, audioPlayerHelper and
 * audioRepository, in that order. The providers are held rather than their values, so every
 * injected service instance gets whatever the providers hand out at that moment, a shared instance
 * for scoped bindings. Each static inject method writes a single property and can be used on its
 * own.
 */
package com.velrotor.reader.base.audio.download;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.audio.AudioRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes AudioDownloadService's audioDownloadManager, audioPlayerHelper and audioRepository fields
 * from their providers.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioDownloadService_MembersInjector implements MembersInjector<AudioDownloadService> {
  private final Provider<DownloadManager> audioDownloadManagerProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  public AudioDownloadService_MembersInjector(Provider<DownloadManager> audioDownloadManagerProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    this.audioDownloadManagerProvider = audioDownloadManagerProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
  }

  // The factory Dagger's components call; it only forwards to the constructor.
  public static MembersInjector<AudioDownloadService> create(
      Provider<DownloadManager> audioDownloadManagerProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    return new AudioDownloadService_MembersInjector(audioDownloadManagerProvider, audioPlayerHelperProvider, audioRepositoryProvider);
  }

  @Override
  public void injectMembers(AudioDownloadService instance) {
    // Each get() runs the provider's binding. A binding that throws here leaves the later
    // properties unset.
    injectAudioDownloadManager(instance, audioDownloadManagerProvider.get());
    injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    injectAudioRepository(instance, audioRepositoryProvider.get());
  }

  // The signature string must name the property exactly, since Dagger matches it to the field this
  // method writes.
  @InjectedFieldSignature("com.velrotor.reader.base.audio.download.AudioDownloadService.audioDownloadManager")
  public static void injectAudioDownloadManager(AudioDownloadService instance,
      DownloadManager audioDownloadManager) {
    instance.audioDownloadManager = audioDownloadManager;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.download.AudioDownloadService.audioPlayerHelper")
  public static void injectAudioPlayerHelper(AudioDownloadService instance,
      AudioPlayerHelper audioPlayerHelper) {
    instance.audioPlayerHelper = audioPlayerHelper;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.download.AudioDownloadService.audioRepository")
  public static void injectAudioRepository(AudioDownloadService instance,
      AudioRepository audioRepository) {
    instance.audioRepository = audioRepository;
  }
}
