/*
 * Builds PodcastModule objects for Dagger. get() pulls the five constructor dependencies from
 * their providers, constructs through newInstance, then sets audioPlayerManager through
 * PodcastModule_MembersInjector before returning. Because construction comes first,
 * PodcastModule's constructor runs before audioPlayerManager is set by this path. Each get()
 * constructs a new PodcastModule; the factory itself holds only providers.
 */
package com.velrotor.reader.audio.universe.module;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.audio.utils.AudioPlayerManager;
import com.velrotor.reader.base.navigator.Navigator;
import com.velrotor.reader.base.preferences.AudioPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PodcastModule_Factory implements Factory<PodcastModule> {
  private final Provider<AudioRepository> audioRepositoryProvider;

  private final Provider<AudioPreferences> audioPreferencesProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PodcastModule.PodcastModuleClicks> podcastModuleClicksProvider;

  /**
   * Not passed to the constructor; used only for the field step after construction.
   */
  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  public PodcastModule_Factory(Provider<AudioRepository> audioRepositoryProvider,
      Provider<AudioPreferences> audioPreferencesProvider,
      Provider<AppResources> appResourcesProvider, Provider<Navigator> navigatorProvider,
      Provider<PodcastModule.PodcastModuleClicks> podcastModuleClicksProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    this.audioRepositoryProvider = audioRepositoryProvider;
    this.audioPreferencesProvider = audioPreferencesProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.navigatorProvider = navigatorProvider;
    this.podcastModuleClicksProvider = podcastModuleClicksProvider;
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
  }

  @Override
  public PodcastModule get() {
    // Java evaluates the arguments left to right, so the providers are called in this order, and a
    // failing provider stops construction before any later provider is asked.
    PodcastModule instance = newInstance(audioRepositoryProvider.get(), audioPreferencesProvider.get(), appResourcesProvider.get(), navigatorProvider.get(), podcastModuleClicksProvider.get());
    // Runs only after the constructor has returned, on the same new instance that is then handed
    // back.
    PodcastModule_MembersInjector.injectAudioPlayerManager(instance, audioPlayerManagerProvider.get());
    return instance;
  }

  /**
   * Arguments must keep the constructor's order; the two paths differ only in being static or not.
   */
  public static PodcastModule_Factory create(Provider<AudioRepository> audioRepositoryProvider,
      Provider<AudioPreferences> audioPreferencesProvider,
      Provider<AppResources> appResourcesProvider, Provider<Navigator> navigatorProvider,
      Provider<PodcastModule.PodcastModuleClicks> podcastModuleClicksProvider,
      Provider<AudioPlayerManager> audioPlayerManagerProvider) {
    return new PodcastModule_Factory(audioRepositoryProvider, audioPreferencesProvider, appResourcesProvider, navigatorProvider, podcastModuleClicksProvider, audioPlayerManagerProvider);
  }

  /**
   * Unlike get(), this does not call PodcastModule_MembersInjector, so a caller using it alone
   * does not get audioPlayerManager injected by this path.
   */
  public static PodcastModule newInstance(AudioRepository audioRepository,
      AudioPreferences audioPreferences, AppResources appResources, Navigator navigator,
      PodcastModule.PodcastModuleClicks podcastModuleClicks) {
    return new PodcastModule(audioRepository, audioPreferences, appResources, navigator, podcastModuleClicks);
  }
}
