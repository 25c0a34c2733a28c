/*
 * Supplies the PodcastModule.PodcastModuleClicks binding to Dagger: get() routes through the
 * static providePodcastModuleClicksInterface, which calls the method of the same name on the held
 * PodcastHiltModule and rejects a null result.
 */
package dk.velrotor.news_modules.di;

import com.velrotor.reader.audio.universe.module.PodcastModule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PodcastHiltModule_ProvidePodcastModuleClicksInterfaceFactory implements Factory<PodcastModule.PodcastModuleClicks> {
  private final PodcastHiltModule podcastHiltModule;

  public PodcastHiltModule_ProvidePodcastModuleClicksInterfaceFactory(
      PodcastHiltModule podcastHiltModule) {
    this.podcastHiltModule = podcastHiltModule;
  }

  @Override
  public PodcastModule.PodcastModuleClicks get() {
    return providePodcastModuleClicksInterface(podcastHiltModule);
  }

  public static PodcastHiltModule_ProvidePodcastModuleClicksInterfaceFactory create(
      PodcastHiltModule podcastHiltModule) {
    return new PodcastHiltModule_ProvidePodcastModuleClicksInterfaceFactory(podcastHiltModule);
  }

  public static PodcastModule.PodcastModuleClicks providePodcastModuleClicksInterface(
      PodcastHiltModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so injection sites never see null; nothing is cached here, so each get() asks the module
    // again.
    return Preconditions.checkNotNullFromProvides(instance.providePodcastModuleClicksInterface());
  }
}
