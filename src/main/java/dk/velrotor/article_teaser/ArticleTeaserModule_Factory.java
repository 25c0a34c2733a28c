/*
 * Builds ArticleTeaserModule instances for dependency injection from five providers held in
 * fields. Each get() call reads the audio player manager, teaser, kiosk, catalog helper and audio
 * repository providers in that order. It hands the values to newInstance, which passes them to the
 * ArticleTeaserModule constructor in the same order. create and the constructor take the providers
 * in that order too, so a change to the module's constructor must be mirrored in all three
 * signatures and in the call inside get().
 */
package dk.velrotor.article_teaser;

import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.audio.utils.AudioPlayerManager;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;
import com.velrotor.reader.base.network.repository.TeaserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ArticleTeaserModule_Factory implements Factory<ArticleTeaserModule> {
  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  private final Provider<TeaserRepository> teaserRepositoryProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  public ArticleTeaserModule_Factory(Provider<AudioPlayerManager> audioPlayerManagerProvider,
      Provider<TeaserRepository> teaserRepositoryProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
    this.teaserRepositoryProvider = teaserRepositoryProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
  }

  @Override
  public ArticleTeaserModule get() {
    // Every call constructs a new module, and each provider is asked again, so whether the
    // dependencies are shared or recreated is decided by the providers rather than here.
    return newInstance(audioPlayerManagerProvider.get(), teaserRepositoryProvider.get(), kioskRepositoryProvider.get(), openCatalogHelperProvider.get(), audioRepositoryProvider.get());
  }

  public static ArticleTeaserModule_Factory create(
      Provider<AudioPlayerManager> audioPlayerManagerProvider,
      Provider<TeaserRepository> teaserRepositoryProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider) {
    return new ArticleTeaserModule_Factory(audioPlayerManagerProvider, teaserRepositoryProvider, kioskRepositoryProvider, openCatalogHelperProvider, audioRepositoryProvider);
  }

  // Static so a caller that already holds the five dependencies can build the module without
  // wrapping them in providers.
  public static ArticleTeaserModule newInstance(AudioPlayerManager audioPlayerManager,
      TeaserRepository teaserRepository, KioskRepository kioskRepository,
      OpenCatalogHelper openCatalogHelper, AudioRepository audioRepository) {
    return new ArticleTeaserModule(audioPlayerManager, teaserRepository, kioskRepository, openCatalogHelper, audioRepository);
  }
}
