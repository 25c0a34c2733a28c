/*
 * Fills the injected fields of AudioQueueFragment: the inherited appResources through the base
 * fragment's injector, then audioRepository and audioPlayerHelper through the static setters here.
 * Each field takes one get() from its provider per injection. The setters write the backing fields
 * of the Kotlin lateinit properties directly, which works because a lateinit field has the
 * property's visibility; making either property private would break them.
 */
package com.velrotor.reader.audio.universe.queue;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.audio.AudioRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes AudioQueueFragment's inherited appResources and its own audioRepository and
 * audioPlayerHelper fields from their providers.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioQueueFragment_MembersInjector implements MembersInjector<AudioQueueFragment> {
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  // Providers are kept, not their values; nothing is fetched until injectMembers runs.
  public AudioQueueFragment_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
  }

  // Does the same as the constructor.
  public static MembersInjector<AudioQueueFragment> create(
      Provider<AppResources> appResourcesProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider) {
    return new AudioQueueFragment_MembersInjector(appResourcesProvider, audioRepositoryProvider, audioPlayerHelperProvider);
  }

  @Override
  public void injectMembers(AudioQueueFragment instance) {
    // The base class field is written by the base class's own injector, so that field is filled
    // the same way for every subclass.
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectAudioRepository(instance, audioRepositoryProvider.get());
    injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
  }

  // The annotation names the Kotlin property this setter fills; renaming the property means
  // changing it too.
  @InjectedFieldSignature("com.velrotor.reader.audio.universe.queue.AudioQueueFragment.audioRepository")
  public static void injectAudioRepository(AudioQueueFragment instance,
      AudioRepository audioRepository) {
    instance.audioRepository = audioRepository;
  }

  @InjectedFieldSignature("com.velrotor.reader.audio.universe.queue.AudioQueueFragment.audioPlayerHelper")
  public static void injectAudioPlayerHelper(AudioQueueFragment instance,
      AudioPlayerHelper audioPlayerHelper) {
    instance.audioPlayerHelper = audioPlayerHelper;
  }
}
