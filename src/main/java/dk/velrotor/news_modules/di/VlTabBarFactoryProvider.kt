/*
 * Builds the app's one TabBarItemFactory, pairing tab identifiers such as kiosk or podcasts with
 * Hilt providers for the tab bar item classes. As with the module factory, providers are passed
 * instead of instances, so no tab item is built until the factory calls get. Fifteen entries are
 * registered, one for each parameter, and each has a distinct lowercase key.
 */
package dk.velrotor.news_modules.di

import com.velrotor.reader.base.modules.factory.TabBarItemFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dk.velrotor.news_modules.LiveFeedTabBarItem
import dk.velrotor.news_modules.tabbar.AppSwitchTabbarItem
import dk.velrotor.news_modules.tabbar.BookmarksTabbarItem
import dk.velrotor.news_modules.tabbar.DebugTabbarItem
import dk.velrotor.news_modules.tabbar.DemoTabbarItem
import dk.velrotor.news_modules.tabbar.GDPRTabbarItem
import dk.velrotor.news_modules.tabbar.HelpTabbarItem
import dk.velrotor.news_modules.tabbar.InfoTabbarItem
import dk.velrotor.news_modules.tabbar.KioskTabBarItem
import dk.velrotor.news_modules.tabbar.LoginBuyTabbarItem
import dk.velrotor.news_modules.tabbar.MyDownloadsTabbarItem
import dk.velrotor.news_modules.tabbar.PodcastTabbarItem
import dk.velrotor.news_modules.tabbar.SettingsTabbarItem
import dk.velrotor.news_modules.tabbar.WebViewTabbarItem
import dk.velrotor.news_modules.tabbar.YoutubeTabbarItem
import javax.inject.Provider
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class VlTabBarFactoryProvider {

    @Singleton
    @Provides
    fun provideTabbarFactory(
        kioskTabBarItem: Provider<KioskTabBarItem>,
        myDownloadsTabbarItem: Provider<MyDownloadsTabbarItem>,
        liveFeedTabbarItem: Provider<LiveFeedTabBarItem>,
        webViewTabbarItem:Provider<WebViewTabbarItem>,
        settingsActivity: Provider<SettingsTabbarItem>,
        loginBuyActivity: Provider<LoginBuyTabbarItem>,
        infoTabbarItem: Provider<InfoTabbarItem>,
        helpTabbarItem: Provider<HelpTabbarItem>,
        podcastTabbarItem: Provider<PodcastTabbarItem>,
        gdprTabbarItem: Provider<GDPRTabbarItem>,
        bookmarksTabbarItem: Provider<BookmarksTabbarItem>,
        youtubeTabbarItem: Provider<YoutubeTabbarItem>,
        appswitchTabbarItem: Provider<AppSwitchTabbarItem>,
        demoTabbarItem: Provider<DemoTabbarItem>,
        debugTabbarItem: Provider<DebugTabbarItem>
    ): TabBarItemFactory {
        // apply fills the new factory and returns it, so Hilt stores a single fully populated
        // TabBarItemFactory for the whole app.
        return TabBarItemFactory().apply {
            insertTabBarItem("kiosk", kioskTabBarItem)
            insertTabBarItem("my_downloads", myDownloadsTabbarItem)
            insertTabBarItem("live_feed", liveFeedTabbarItem)
            insertTabBarItem("webview", webViewTabbarItem)
            // Despite the settingsActivity and loginBuyActivity parameter names, both parameters
            // are providers of tab bar item classes, like every other entry.
            insertTabBarItem("settings", settingsActivity)
            insertTabBarItem("loginbuy", loginBuyActivity)
            insertTabBarItem("infoview", infoTabbarItem)
            insertTabBarItem("helpview", helpTabbarItem)
            insertTabBarItem("podcasts", podcastTabbarItem)
            // The consent_dialog key is bound to GDPRTabbarItem, so the key and the class name
            // differ, and renaming either one must keep this pairing intact.
            insertTabBarItem("consent_dialog", gdprTabbarItem)
            insertTabBarItem("bookmarks", bookmarksTabbarItem)
            insertTabBarItem("youtube", youtubeTabbarItem)
            insertTabBarItem("app_switch", appswitchTabbarItem)
            insertTabBarItem("demo", demoTabbarItem)
            insertTabBarItem("debug", debugTabbarItem)
        }
    }
}
