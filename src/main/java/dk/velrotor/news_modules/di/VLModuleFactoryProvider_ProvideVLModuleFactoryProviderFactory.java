/*
 * Supplies the VLModuleFactory binding to Dagger by handing sixteen module providers to
 * VLModuleFactoryProvider.provideVLModuleFactoryProvider. The constructor, or the equivalent
 * create(), stores the VLModuleFactoryProvider instance and the sixteen Provider fields, and
 * nothing else happens until get(). get() forwards them unchanged to the static
 * provideVLModuleFactoryProvider, which calls the instance method and null-checks its result.
 * Because providers rather than module objects are passed, no NewestIssueModule, SectionModule or
 * other module is obtained here; each is obtained only when something calls get() on its provider.
 */
package dk.velrotor.news_modules.di;

import com.velrotor.reader.audio.universe.module.PodcastModule;
import com.velrotor.reader.base.modules.factory.VLModuleFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dk.velrotor.app_switch.AppSwitchModule;
import dk.velrotor.archive.ArchiveModule;
import dk.velrotor.archive_teaser.ArchiveTeaserModule;
import dk.velrotor.article_teaser.ArticleTeaserModule;
import dk.velrotor.demo.DemoModule;
import dk.velrotor.dfp.DFPModule;
import dk.velrotor.live_feed.LiveFeedModule;
import dk.velrotor.mobile_edition.MobileEditionModule;
import dk.velrotor.newest_issue.NewestIssueModule;
import dk.velrotor.publication.PublicationModule;
import dk.velrotor.search.SearchModule;
import dk.velrotor.section.SectionModule;
import dk.velrotor.spacer.SpacerModule;
import dk.velrotor.webview.WebviewModule;
import dk.velrotor.youtube.kiosk.YoutubeModule;

import javax.inject.Provider;

/**
 * The Singleton scope metadata describes the binding to the component; this class itself keeps no
 * VLModuleFactory between calls, so every get() runs the module method again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VLModuleFactoryProvider_ProvideVLModuleFactoryProviderFactory implements Factory<VLModuleFactory> {
  /**
   * The module object whose provideVLModuleFactoryProvider method builds the result; it arrives
   * already constructed, and the final field means it is never replaced.
   */
  private final VLModuleFactoryProvider vlModuleFactoryProvider;

  /**
   * This and the fifteen Provider fields after it hold providers, not module instances, and are
   * passed on untouched, so when and how often each module is obtained is decided by the code that
   * receives them.
   */
  private final Provider<NewestIssueModule> newestIssueModuleProvider;

  private final Provider<SectionModule> sectionModuleProvider;

  private final Provider<PublicationModule> publicationModuleProvider;

  private final Provider<YoutubeModule> youtubeModuleProvider;

  private final Provider<ArchiveModule> archiveModuleProvider;

  private final Provider<LiveFeedModule> liveFeedModuleProvider;

  private final Provider<ArticleTeaserModule> articleTeaserModuleProvider;

  private final Provider<SearchModule> searchModuleProvider;

  private final Provider<ArchiveTeaserModule> archiveTeaserModuleProvider;

  private final Provider<SpacerModule> spacerModuleProvider;

  private final Provider<DFPModule> dfpModuleProvider;

  private final Provider<PodcastModule> podcastModuleProvider;

  private final Provider<WebviewModule> webviewModuleProvider;

  private final Provider<MobileEditionModule> mobileEditionModuleProvider;

  private final Provider<AppSwitchModule> appSwitchModuleProvider;

  private final Provider<DemoModule> demoModuleProvider;

  /**
   * Only stores its arguments and checks none of them; a null here would show up later, when the
   * module method or the returned factory uses that provider.
   */
  public VLModuleFactoryProvider_ProvideVLModuleFactoryProviderFactory(
      VLModuleFactoryProvider vlModuleFactoryProvider,
      Provider<NewestIssueModule> newestIssueModuleProvider,
      Provider<SectionModule> sectionModuleProvider,
      Provider<PublicationModule> publicationModuleProvider,
      Provider<YoutubeModule> youtubeModuleProvider,
      Provider<ArchiveModule> archiveModuleProvider,
      Provider<LiveFeedModule> liveFeedModuleProvider,
      Provider<ArticleTeaserModule> articleTeaserModuleProvider,
      Provider<SearchModule> searchModuleProvider,
      Provider<ArchiveTeaserModule> archiveTeaserModuleProvider,
      Provider<SpacerModule> spacerModuleProvider, Provider<DFPModule> dfpModuleProvider,
      Provider<PodcastModule> podcastModuleProvider, Provider<WebviewModule> webviewModuleProvider,
      Provider<MobileEditionModule> mobileEditionModuleProvider,
      Provider<AppSwitchModule> appSwitchModuleProvider,
      Provider<DemoModule> demoModuleProvider) {
    this.vlModuleFactoryProvider = vlModuleFactoryProvider;
    this.newestIssueModuleProvider = newestIssueModuleProvider;
    this.sectionModuleProvider = sectionModuleProvider;
    this.publicationModuleProvider = publicationModuleProvider;
    this.youtubeModuleProvider = youtubeModuleProvider;
    this.archiveModuleProvider = archiveModuleProvider;
    this.liveFeedModuleProvider = liveFeedModuleProvider;
    this.articleTeaserModuleProvider = articleTeaserModuleProvider;
    this.searchModuleProvider = searchModuleProvider;
    this.archiveTeaserModuleProvider = archiveTeaserModuleProvider;
    this.spacerModuleProvider = spacerModuleProvider;
    this.dfpModuleProvider = dfpModuleProvider;
    this.podcastModuleProvider = podcastModuleProvider;
    this.webviewModuleProvider = webviewModuleProvider;
    this.mobileEditionModuleProvider = mobileEditionModuleProvider;
    this.appSwitchModuleProvider = appSwitchModuleProvider;
    this.demoModuleProvider = demoModuleProvider;
  }

  /**
   * Passes the stored fields in the same order as the constructor parameters; every Provider has a
   * different type argument, so swapping two of them would fail to compile instead of wiring the
   * wrong module.
   */
  @Override
  public VLModuleFactory get() {
    return provideVLModuleFactoryProvider(vlModuleFactoryProvider, newestIssueModuleProvider, sectionModuleProvider, publicationModuleProvider, youtubeModuleProvider, archiveModuleProvider, liveFeedModuleProvider, articleTeaserModuleProvider, searchModuleProvider, archiveTeaserModuleProvider, spacerModuleProvider, dfpModuleProvider, podcastModuleProvider, webviewModuleProvider, mobileEditionModuleProvider, appSwitchModuleProvider, demoModuleProvider);
  }

  /**
   * Does exactly what the constructor does, taking the same seventeen arguments in the same order.
   */
  public static VLModuleFactoryProvider_ProvideVLModuleFactoryProviderFactory create(
      VLModuleFactoryProvider vlModuleFactoryProvider,
      Provider<NewestIssueModule> newestIssueModuleProvider,
      Provider<SectionModule> sectionModuleProvider,
      Provider<PublicationModule> publicationModuleProvider,
      Provider<YoutubeModule> youtubeModuleProvider,
      Provider<ArchiveModule> archiveModuleProvider,
      Provider<LiveFeedModule> liveFeedModuleProvider,
      Provider<ArticleTeaserModule> articleTeaserModuleProvider,
      Provider<SearchModule> searchModuleProvider,
      Provider<ArchiveTeaserModule> archiveTeaserModuleProvider,
      Provider<SpacerModule> spacerModuleProvider, Provider<DFPModule> dfpModuleProvider,
      Provider<PodcastModule> podcastModuleProvider, Provider<WebviewModule> webviewModuleProvider,
      Provider<MobileEditionModule> mobileEditionModuleProvider,
      Provider<AppSwitchModule> appSwitchModuleProvider,
      Provider<DemoModule> demoModuleProvider) {
    return new VLModuleFactoryProvider_ProvideVLModuleFactoryProviderFactory(vlModuleFactoryProvider, newestIssueModuleProvider, sectionModuleProvider, publicationModuleProvider, youtubeModuleProvider, archiveModuleProvider, liveFeedModuleProvider, articleTeaserModuleProvider, searchModuleProvider, archiveTeaserModuleProvider, spacerModuleProvider, dfpModuleProvider, podcastModuleProvider, webviewModuleProvider, mobileEditionModuleProvider, appSwitchModuleProvider, demoModuleProvider);
  }

  /**
   * Needs no factory object, so a caller holding the module and the providers can get a
   * VLModuleFactory directly; it behaves the same as get().
   */
  public static VLModuleFactory provideVLModuleFactoryProvider(
      VLModuleFactoryProvider instance, Provider<NewestIssueModule> newestIssueModuleProvider,
      Provider<SectionModule> sectionModuleProvider,
      Provider<PublicationModule> publicationModuleProvider,
      Provider<YoutubeModule> youtubeModuleProvider,
      Provider<ArchiveModule> archiveModuleProvider,
      Provider<LiveFeedModule> liveFeedModuleProvider,
      Provider<ArticleTeaserModule> articleTeaserModuleProvider,
      Provider<SearchModule> searchModuleProvider,
      Provider<ArchiveTeaserModule> archiveTeaserModuleProvider,
      Provider<SpacerModule> spacerModuleProvider, Provider<DFPModule> dfpModuleProvider,
      Provider<PodcastModule> podcastModuleProvider, Provider<WebviewModule> webviewModuleProvider,
      Provider<MobileEditionModule> mobileEditionModuleProvider,
      Provider<AppSwitchModule> appSwitchModuleProvider,
      Provider<DemoModule> demoModuleProvider) {
    // Hands the sixteen providers to the module in order; if the module returns null,
    // checkNotNullFromProvides throws a NullPointerException, so callers of get() never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideVLModuleFactoryProvider(newestIssueModuleProvider, sectionModuleProvider, publicationModuleProvider, youtubeModuleProvider, archiveModuleProvider, liveFeedModuleProvider, articleTeaserModuleProvider, searchModuleProvider, archiveTeaserModuleProvider, spacerModuleProvider, dfpModuleProvider, podcastModuleProvider, webviewModuleProvider, mobileEditionModuleProvider, appSwitchModuleProvider, demoModuleProvider));
  }
}
