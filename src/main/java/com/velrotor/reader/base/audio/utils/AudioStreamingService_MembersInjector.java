/*
 * Fills the three injected fields of an AudioStreamingService. injectMembers fetches one value
 * from each stored provider and passes it to a static setter that writes the field directly, in
 * the order helper, navigator, repository. The setters can also be called alone to set a single
 * field.
 */
package com.velrotor.reader.base.audio.utils;

import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.navigator.Navigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes AudioStreamingService's audioPlayerHelper, navigator and audioRepository fields from
 * their providers.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioStreamingService_MembersInjector implements MembersInjector<AudioStreamingService> {
  // Providers rather than values are held, so every injectMembers call fetches from them anew.
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  public AudioStreamingService_MembersInjector(Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<Navigator> navigatorProvider, Provider<AudioRepository> audioRepositoryProvider) {
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.navigatorProvider = navigatorProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
  }

  // Factory that only forwards its three providers to the constructor.
  public static MembersInjector<AudioStreamingService> create(
      Provider<AudioPlayerHelper> audioPlayerHelperProvider, Provider<Navigator> navigatorProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    return new AudioStreamingService_MembersInjector(audioPlayerHelperProvider, navigatorProvider, audioRepositoryProvider);
  }

  @Override
  public void injectMembers(AudioStreamingService instance) {
    // Each value is fetched right before its field is set; a provider that throws leaves the later
    // fields as they were.
    injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectAudioRepository(instance, audioRepositoryProvider.get());
  }

  // Assigning from Java works because a lateinit property exposes its backing field with the
  // property's visibility; a null value is stored unchecked.
  @InjectedFieldSignature("com.velrotor.reader.base.audio.utils.AudioStreamingService.audioPlayerHelper")
  public static void injectAudioPlayerHelper(AudioStreamingService instance,
      AudioPlayerHelper audioPlayerHelper) {
    instance.audioPlayerHelper = audioPlayerHelper;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.utils.AudioStreamingService.navigator")
  public static void injectNavigator(AudioStreamingService instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.utils.AudioStreamingService.audioRepository")
  public static void injectAudioRepository(AudioStreamingService instance,
      AudioRepository audioRepository) {
    instance.audioRepository = audioRepository;
  }
}
