/*
 * Sets PodcastModule's audioPlayerManager field from a provider. Callers can go through
 * injectMembers on an existing instance or call the static injectAudioPlayerManager directly,
 * which PodcastModule_Factory.get does after construction.
 */
package com.velrotor.reader.audio.universe.module;

import com.velrotor.reader.base.audio.utils.AudioPlayerManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class PodcastModule_MembersInjector implements MembersInjector<PodcastModule> {
  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  public PodcastModule_MembersInjector(Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
  }

  public static MembersInjector<PodcastModule> create(
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    return new PodcastModule_MembersInjector(audioPlayerManagerProvider);
  }

  @Override
  public void injectMembers(PodcastModule instance) {
    // get() runs on every call, so injecting the same object twice can replace the field with a
    // different instance when the provider is unscoped.
    injectAudioPlayerManager(instance, audioPlayerManagerProvider.get());
  }

  @InjectedFieldSignature("com.velrotor.reader.audio.universe.module.PodcastModule.audioPlayerManager")
  public static void injectAudioPlayerManager(PodcastModule instance,
      AudioPlayerManager audioPlayerManager) {
    // Plain field write with no null check; the field must be visible from this package.
    instance.audioPlayerManager = audioPlayerManager;
  }
}
