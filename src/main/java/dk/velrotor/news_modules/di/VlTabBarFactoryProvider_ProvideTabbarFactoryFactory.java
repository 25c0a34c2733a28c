/*
 * Supplies the TabBarItemFactory binding to Dagger by passing fifteen tab bar item providers to
 * VlTabBarFactoryProvider.provideTabbarFactory. The constructor, or create(), stores the
 * VlTabBarFactoryProvider and the fifteen providers, from KioskTabBarItem through DebugTabbarItem.
 * get() hands them unchanged to the static provideTabbarFactory, which calls the instance method
 * and rejects a null result. No tab bar item is obtained in this class; each one is obtained only
 * when something calls get() on its provider, for instance inside the returned factory.
 */
package dk.velrotor.news_modules.di;

import com.velrotor.reader.base.modules.factory.TabBarItemFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dk.velrotor.news_modules.LiveFeedTabBarItem;
import dk.velrotor.news_modules.tabbar.AppSwitchTabbarItem;
import dk.velrotor.news_modules.tabbar.BookmarksTabbarItem;
import dk.velrotor.news_modules.tabbar.DebugTabbarItem;
import dk.velrotor.news_modules.tabbar.DemoTabbarItem;
import dk.velrotor.news_modules.tabbar.GDPRTabbarItem;
import dk.velrotor.news_modules.tabbar.HelpTabbarItem;
import dk.velrotor.news_modules.tabbar.InfoTabbarItem;
import dk.velrotor.news_modules.tabbar.KioskTabBarItem;
import dk.velrotor.news_modules.tabbar.LoginBuyTabbarItem;
import dk.velrotor.news_modules.tabbar.MyDownloadsTabbarItem;
import dk.velrotor.news_modules.tabbar.PodcastTabbarItem;
import dk.velrotor.news_modules.tabbar.SettingsTabbarItem;
import dk.velrotor.news_modules.tabbar.WebViewTabbarItem;
import dk.velrotor.news_modules.tabbar.YoutubeTabbarItem;

import javax.inject.Provider;

/**
 * The Singleton scope metadata is read by the component; this class keeps no TabBarItemFactory of
 * its own, so each get() call runs provideTabbarFactory anew.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VlTabBarFactoryProvider_ProvideTabbarFactoryFactory implements Factory<TabBarItemFactory> {
  /**
   * The module object that does the real work of building the TabBarItemFactory; it is set once in
   * the constructor and never changed.
   */
  private final VlTabBarFactoryProvider vlTabBarFactoryProvider;

  /**
   * This and the fourteen Provider fields after it each stand for one kind of tab bar item and are
   * forwarded as providers, not as built items, so an item that the returned factory never asks
   * for is never obtained.
   */
  private final Provider<KioskTabBarItem> kioskTabBarItemProvider;

  private final Provider<MyDownloadsTabbarItem> myDownloadsTabbarItemProvider;

  private final Provider<LiveFeedTabBarItem> liveFeedTabBarItemProvider;

  private final Provider<WebViewTabbarItem> webViewTabbarItemProvider;

  private final Provider<SettingsTabbarItem> settingsTabbarItemProvider;

  private final Provider<LoginBuyTabbarItem> loginBuyTabbarItemProvider;

  private final Provider<InfoTabbarItem> infoTabbarItemProvider;

  private final Provider<HelpTabbarItem> helpTabbarItemProvider;

  private final Provider<PodcastTabbarItem> podcastTabbarItemProvider;

  private final Provider<GDPRTabbarItem> gdprTabbarItemProvider;

  private final Provider<BookmarksTabbarItem> bookmarksTabbarItemProvider;

  private final Provider<YoutubeTabbarItem> youtubeTabbarItemProvider;

  private final Provider<AppSwitchTabbarItem> appSwitchTabbarItemProvider;

  private final Provider<DemoTabbarItem> demoTabbarItemProvider;

  private final Provider<DebugTabbarItem> debugTabbarItemProvider;

  /**
   * Stores the module and the fifteen providers without checking any of them; a null value only
   * fails later, at the point where the module or the returned factory uses it.
   */
  public VlTabBarFactoryProvider_ProvideTabbarFactoryFactory(
      VlTabBarFactoryProvider vlTabBarFactoryProvider,
      Provider<KioskTabBarItem> kioskTabBarItemProvider,
      Provider<MyDownloadsTabbarItem> myDownloadsTabbarItemProvider,
      Provider<LiveFeedTabBarItem> liveFeedTabBarItemProvider,
      Provider<WebViewTabbarItem> webViewTabbarItemProvider,
      Provider<SettingsTabbarItem> settingsTabbarItemProvider,
      Provider<LoginBuyTabbarItem> loginBuyTabbarItemProvider,
      Provider<InfoTabbarItem> infoTabbarItemProvider,
      Provider<HelpTabbarItem> helpTabbarItemProvider,
      Provider<PodcastTabbarItem> podcastTabbarItemProvider,
      Provider<GDPRTabbarItem> gdprTabbarItemProvider,
      Provider<BookmarksTabbarItem> bookmarksTabbarItemProvider,
      Provider<YoutubeTabbarItem> youtubeTabbarItemProvider,
      Provider<AppSwitchTabbarItem> appSwitchTabbarItemProvider,
      Provider<DemoTabbarItem> demoTabbarItemProvider,
      Provider<DebugTabbarItem> debugTabbarItemProvider) {
    this.vlTabBarFactoryProvider = vlTabBarFactoryProvider;
    this.kioskTabBarItemProvider = kioskTabBarItemProvider;
    this.myDownloadsTabbarItemProvider = myDownloadsTabbarItemProvider;
    this.liveFeedTabBarItemProvider = liveFeedTabBarItemProvider;
    this.webViewTabbarItemProvider = webViewTabbarItemProvider;
    this.settingsTabbarItemProvider = settingsTabbarItemProvider;
    this.loginBuyTabbarItemProvider = loginBuyTabbarItemProvider;
    this.infoTabbarItemProvider = infoTabbarItemProvider;
    this.helpTabbarItemProvider = helpTabbarItemProvider;
    this.podcastTabbarItemProvider = podcastTabbarItemProvider;
    this.gdprTabbarItemProvider = gdprTabbarItemProvider;
    this.bookmarksTabbarItemProvider = bookmarksTabbarItemProvider;
    this.youtubeTabbarItemProvider = youtubeTabbarItemProvider;
    this.appSwitchTabbarItemProvider = appSwitchTabbarItemProvider;
    this.demoTabbarItemProvider = demoTabbarItemProvider;
    this.debugTabbarItemProvider = debugTabbarItemProvider;
  }

  /**
   * Forwards the fields in constructor order; each Provider has a distinct type argument, so
   * putting two of them in the wrong places would be a compile error rather than a mix-up of tab
   * items.
   */
  @Override
  public TabBarItemFactory get() {
    return provideTabbarFactory(vlTabBarFactoryProvider, kioskTabBarItemProvider, myDownloadsTabbarItemProvider, liveFeedTabBarItemProvider, webViewTabbarItemProvider, settingsTabbarItemProvider, loginBuyTabbarItemProvider, infoTabbarItemProvider, helpTabbarItemProvider, podcastTabbarItemProvider, gdprTabbarItemProvider, bookmarksTabbarItemProvider, youtubeTabbarItemProvider, appSwitchTabbarItemProvider, demoTabbarItemProvider, debugTabbarItemProvider);
  }

  /**
   * Same effect as calling the constructor with the same sixteen arguments in the same order.
   */
  public static VlTabBarFactoryProvider_ProvideTabbarFactoryFactory create(
      VlTabBarFactoryProvider vlTabBarFactoryProvider,
      Provider<KioskTabBarItem> kioskTabBarItemProvider,
      Provider<MyDownloadsTabbarItem> myDownloadsTabbarItemProvider,
      Provider<LiveFeedTabBarItem> liveFeedTabBarItemProvider,
      Provider<WebViewTabbarItem> webViewTabbarItemProvider,
      Provider<SettingsTabbarItem> settingsTabbarItemProvider,
      Provider<LoginBuyTabbarItem> loginBuyTabbarItemProvider,
      Provider<InfoTabbarItem> infoTabbarItemProvider,
      Provider<HelpTabbarItem> helpTabbarItemProvider,
      Provider<PodcastTabbarItem> podcastTabbarItemProvider,
      Provider<GDPRTabbarItem> gdprTabbarItemProvider,
      Provider<BookmarksTabbarItem> bookmarksTabbarItemProvider,
      Provider<YoutubeTabbarItem> youtubeTabbarItemProvider,
      Provider<AppSwitchTabbarItem> appSwitchTabbarItemProvider,
      Provider<DemoTabbarItem> demoTabbarItemProvider,
      Provider<DebugTabbarItem> debugTabbarItemProvider) {
    return new VlTabBarFactoryProvider_ProvideTabbarFactoryFactory(vlTabBarFactoryProvider, kioskTabBarItemProvider, myDownloadsTabbarItemProvider, liveFeedTabBarItemProvider, webViewTabbarItemProvider, settingsTabbarItemProvider, loginBuyTabbarItemProvider, infoTabbarItemProvider, helpTabbarItemProvider, podcastTabbarItemProvider, gdprTabbarItemProvider, bookmarksTabbarItemProvider, youtubeTabbarItemProvider, appSwitchTabbarItemProvider, demoTabbarItemProvider, debugTabbarItemProvider);
  }

  /**
   * Lets a caller that already holds the module and the fifteen providers get a TabBarItemFactory
   * without creating this factory; the result is the same as from get().
   */
  public static TabBarItemFactory provideTabbarFactory(VlTabBarFactoryProvider instance,
      Provider<KioskTabBarItem> kioskTabBarItemProvider,
      Provider<MyDownloadsTabbarItem> myDownloadsTabbarItemProvider,
      Provider<LiveFeedTabBarItem> liveFeedTabBarItemProvider,
      Provider<WebViewTabbarItem> webViewTabbarItemProvider,
      Provider<SettingsTabbarItem> settingsTabbarItemProvider,
      Provider<LoginBuyTabbarItem> loginBuyTabbarItemProvider,
      Provider<InfoTabbarItem> infoTabbarItemProvider,
      Provider<HelpTabbarItem> helpTabbarItemProvider,
      Provider<PodcastTabbarItem> podcastTabbarItemProvider,
      Provider<GDPRTabbarItem> gdprTabbarItemProvider,
      Provider<BookmarksTabbarItem> bookmarksTabbarItemProvider,
      Provider<YoutubeTabbarItem> youtubeTabbarItemProvider,
      Provider<AppSwitchTabbarItem> appSwitchTabbarItemProvider,
      Provider<DemoTabbarItem> demoTabbarItemProvider,
      Provider<DebugTabbarItem> debugTabbarItemProvider) {
    // Calls the module's provideTabbarFactory with the fifteen providers in order, then
    // checkNotNullFromProvides throws a NullPointerException if the module returned null, so get()
    // never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideTabbarFactory(kioskTabBarItemProvider, myDownloadsTabbarItemProvider, liveFeedTabBarItemProvider, webViewTabbarItemProvider, settingsTabbarItemProvider, loginBuyTabbarItemProvider, infoTabbarItemProvider, helpTabbarItemProvider, podcastTabbarItemProvider, gdprTabbarItemProvider, bookmarksTabbarItemProvider, youtubeTabbarItemProvider, appSwitchTabbarItemProvider, demoTabbarItemProvider, debugTabbarItemProvider));
  }
}
