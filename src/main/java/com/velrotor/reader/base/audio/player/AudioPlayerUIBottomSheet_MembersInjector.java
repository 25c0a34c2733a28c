/*
 * Copies four dependencies into an AudioPlayerUIBottomSheet. injectMembers asks each stored
 * provider for one value and hands it to a static setter that assigns the matching field directly.
 * The setters run in a fixed order: player helper, DAO helper, resources, preferences. Each setter
 * can also be called on its own to set a single field.
 */
package com.velrotor.reader.base.audio.player;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.database.dao.PodcastDaoHelper;
import com.velrotor.reader.base.preferences.AudioPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes AudioPlayerUIBottomSheet's audioPlayerHelper, podcastDaoHelper, resources and
 * audioPreferences fields from their providers.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioPlayerUIBottomSheet_MembersInjector implements MembersInjector<AudioPlayerUIBottomSheet> {
  // Providers are kept rather than values, so every injectMembers call fetches from them afresh;
  // whether that yields a shared instance depends on the provider.
  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<PodcastDaoHelper> podcastDaoHelperProvider;

  private final Provider<AppResources> resourcesProvider;

  private final Provider<AudioPreferences> audioPreferencesProvider;

  public AudioPlayerUIBottomSheet_MembersInjector(
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<PodcastDaoHelper> podcastDaoHelperProvider, Provider<AppResources> resourcesProvider,
      Provider<AudioPreferences> audioPreferencesProvider) {
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.podcastDaoHelperProvider = podcastDaoHelperProvider;
    this.resourcesProvider = resourcesProvider;
    this.audioPreferencesProvider = audioPreferencesProvider;
  }

  // Factory with the same parameters as the constructor; it only wraps them in a new injector.
  public static MembersInjector<AudioPlayerUIBottomSheet> create(
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<PodcastDaoHelper> podcastDaoHelperProvider, Provider<AppResources> resourcesProvider,
      Provider<AudioPreferences> audioPreferencesProvider) {
    return new AudioPlayerUIBottomSheet_MembersInjector(audioPlayerHelperProvider, podcastDaoHelperProvider, resourcesProvider, audioPreferencesProvider);
  }

  @Override
  public void injectMembers(AudioPlayerUIBottomSheet instance) {
    // Each get() happens right before its field is written, so a provider that throws leaves the
    // later fields unset and the earlier ones already set.
    injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    injectPodcastDaoHelper(instance, podcastDaoHelperProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectAudioPreferences(instance, audioPreferencesProvider.get());
  }

  // The annotation names the target field by its full name; the direct assignment below needs that
  // field to be visible from this package, so it cannot be private.
  @InjectedFieldSignature("com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet.audioPlayerHelper")
  public static void injectAudioPlayerHelper(AudioPlayerUIBottomSheet instance,
      AudioPlayerHelper audioPlayerHelper) {
    instance.audioPlayerHelper = audioPlayerHelper;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet.podcastDaoHelper")
  public static void injectPodcastDaoHelper(AudioPlayerUIBottomSheet instance,
      PodcastDaoHelper podcastDaoHelper) {
    instance.podcastDaoHelper = podcastDaoHelper;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet.resources")
  public static void injectResources(AudioPlayerUIBottomSheet instance, AppResources resources) {
    // Same direct assignment as the other setters, with no null check, so a null value is stored
    // as it is.
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet.audioPreferences")
  public static void injectAudioPreferences(AudioPlayerUIBottomSheet instance,
      AudioPreferences audioPreferences) {
    instance.audioPreferences = audioPreferences;
  }
}
