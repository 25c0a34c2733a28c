/*
 * Builds the app's one VLModuleFactory, which pairs each module type string with a Hilt provider
 * for that content module. Modules are passed as javax.inject.Provider rather than as instances,
 * so nothing is built until the factory calls get on a provider. Each get may return a fresh
 * instance unless that module's own binding is scoped. Adding a module needs a new parameter here
 * plus a matching registration line.
 */
package dk.velrotor.news_modules.di

import com.velrotor.reader.audio.universe.module.PodcastModule
import com.velrotor.reader.base.modules.factory.VLModuleFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dk.velrotor.app_switch.AppSwitchModule
import dk.velrotor.archive.ArchiveModule
import dk.velrotor.archive_teaser.ArchiveTeaserModule
import dk.velrotor.article_teaser.ArticleTeaserModule
import dk.velrotor.demo.DemoModule
import dk.velrotor.dfp.DFPModule
import dk.velrotor.live_feed.LiveFeedModule
import dk.velrotor.mobile_edition.MobileEditionModule
import dk.velrotor.newest_issue.NewestIssueModule
import dk.velrotor.publication.PublicationModule
import dk.velrotor.search.SearchModule
import dk.velrotor.section.SectionModule
import dk.velrotor.spacer.SpacerModule
import dk.velrotor.webview.WebviewModule
import dk.velrotor.youtube.kiosk.YoutubeModule
import javax.inject.Provider
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class VLModuleFactoryProvider {

    @Singleton
    @Provides
    fun provideVLModuleFactoryProvider(
        newestIssueModule: Provider<NewestIssueModule>,
        sectionModule: Provider<SectionModule>,
        publicationModule: Provider<PublicationModule>,
        youtubeModule: Provider<YoutubeModule>,
        archiveModule: Provider<ArchiveModule>,
        liveFeedModule: Provider<LiveFeedModule>,
        articleTeaserModule: Provider<ArticleTeaserModule>,
        searchModule: Provider<SearchModule>,
        archiveTeaserModule: Provider<ArchiveTeaserModule>,
        spacerModule: Provider<SpacerModule>,
        dfpModule: Provider<DFPModule>,
        podcastModule: Provider<PodcastModule>,
        webviewModule: Provider<WebviewModule>,
        mobileEditionModule: Provider<MobileEditionModule>,
        appSwitchModule: Provider<AppSwitchModule>,
        demoModule: Provider<DemoModule>
    ): VLModuleFactory {
        // apply runs every registration on the new factory and then returns that same factory, so
        // the @Singleton binding caches one fully populated instance.
        return VLModuleFactory().apply {
            registerModule("VLModuleNewestIssue", newestIssueModule)
            registerModule("VLModuleSection", sectionModule)
            registerModule("VLModulePublication", publicationModule)
            registerModule("VLModuleYoutube", youtubeModule)
            registerModule("VLModuleArchive", archiveModule)
            registerModule("VLModuleLiveFeed", liveFeedModule)
            registerModule("VLModuleArticleTeaser", articleTeaserModule)
            registerModule("VLModuleSearch", searchModule)
            registerModule("VLModuleArchiveTeaser", archiveTeaserModule)
            registerModule("VLModuleWebView", webviewModule)
            registerModule("VLModuleSpacer", spacerModule)
            registerModule("VLModuleDFP", dfpModule)
            // The type string spells PodCast with a capital C, so a lookup with any other casing
            // only matches if insertModule ignores case.
            registerModule("VLModulePodCast", podcastModule)
            registerModule("VLModuleMobileEdition", mobileEditionModule)
            registerModule("VLModuleAppSwitch", appSwitchModule)
            registerModule("VLModuleDemo", demoModule)
        }
    }

    /**
     * Forwards straight to insertModule with no checks of its own, so insertModule alone decides
     * what happens when a type string is registered twice.
     */
    private fun VLModuleFactory.registerModule(type: String, provider: Provider<*>) {
        this.insertModule(type, provider)
    }
}
