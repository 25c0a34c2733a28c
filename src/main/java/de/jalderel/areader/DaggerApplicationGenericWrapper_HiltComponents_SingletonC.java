/*
 * Builds the application's dependency graph and injects framework objects from it. A builder takes
 * module instances and creates the application-wide component. That component creates builders for
 * nested components: retained activity, activity, fragment, view, view model and service. Each
 * nested component keeps references to its parents and reads every dependency from the
 * application-wide component, so the cached objects exist once for the whole graph. Objects are
 * made on demand by id-switched providers: scoped ones are wrapped so the first result is kept,
 * while repositories, helpers and feature modules are built fresh on each request. Injection
 * routines set fields with superclass fields first, and view models and workers are looked up by
 * class-name string keys.
 */
package de.jalderel.areader;

import jalvabex.AboMenuFragment;
import jalvabex.AboMenuFragment_MembersInjector;
import jalvabex.AboMenuTabbarItem;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.squareup.moshi.Moshi;
import com.velrotor.reader.Application_MembersInjector;
import com.velrotor.reader.BaseActivity_MembersInjector;
import com.velrotor.reader.DebugSettingsActivity;
import com.velrotor.reader.DynamicActivity;
import com.velrotor.reader.DynamicActivityViewModel;
import com.velrotor.reader.DynamicActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.DynamicActivity_MembersInjector;
import com.velrotor.reader.ForegroundBackgroundListener;
import com.velrotor.reader.ImageGalleryActivity;
import com.velrotor.reader.SplashScreenActivity;
import com.velrotor.reader.SplashScreenActivity_MembersInjector;
import com.velrotor.reader.SpreadActivity;
import com.velrotor.reader.audio.universe.AudioUniverseFragment;
import com.velrotor.reader.audio.universe.AudioUniverseViewModel;
import com.velrotor.reader.audio.universe.AudioUniverseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.audio.universe.module.PodcastModule;
import com.velrotor.reader.audio.universe.module.PodcastModule_Factory;
import com.velrotor.reader.audio.universe.module.PodcastModule_MembersInjector;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewActivity;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewFragment;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewViewModel;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.audio.universe.queue.AudioQueueActivity;
import com.velrotor.reader.audio.universe.queue.AudioQueueFragment;
import com.velrotor.reader.audio.universe.queue.AudioQueueFragment_MembersInjector;
import com.velrotor.reader.audio.universe.queue.AudioQueueViewModel;
import com.velrotor.reader.audio.universe.queue.AudioQueueViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.BaseKtActivity;
import com.velrotor.reader.base.BaseKtActivity_MembersInjector;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.audio.AudioFileCleanupWorker;
import com.velrotor.reader.base.audio.AudioFileCleanupWorker_AssistedFactory;
import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.audio.FloatingAudioPlayerViewModel;
import com.velrotor.reader.base.audio.FloatingAudioPlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.base.audio.download.AudioDownloadQueueService;
import com.velrotor.reader.base.audio.download.AudioDownloadQueueService_MembersInjector;
import com.velrotor.reader.base.audio.download.AudioDownloadService;
import com.velrotor.reader.base.audio.download.AudioDownloadService_MembersInjector;
import com.velrotor.reader.base.audio.download.AudioDownloadTracker;
import com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet;
import com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet_MembersInjector;
import com.velrotor.reader.base.audio.player.AudioPlayerUIViewModel;
import com.velrotor.reader.base.audio.player.AudioPlayerUIViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.base.audio.utils.AudioPlayerManager;
import com.velrotor.reader.base.audio.utils.AudioStreamingService;
import com.velrotor.reader.base.audio.utils.AudioStreamingService_MembersInjector;
import com.velrotor.reader.base.authenticate.AuthenticateApi;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.database.VelrotorDatabase;
import com.velrotor.reader.base.database.dao.PodcastDaoHelper;
import com.velrotor.reader.base.di.CoreAudioModule;
import com.velrotor.reader.base.di.CoreAudioModule_GetAudioHttpClientFactory;
import com.velrotor.reader.base.di.CoreAudioModule_ProvideAudioCacheFactory;
import com.velrotor.reader.base.di.CoreAudioModule_ProvideAudioDatabaseProviderFactory;
import com.velrotor.reader.base.di.CoreAudioModule_ProvideAudioDownloadManagerFactory;
import com.velrotor.reader.base.di.CoreAudioModule_ProvideDefaultDataSourceFactoryFactory;
import com.velrotor.reader.base.di.CoreModule;
import com.velrotor.reader.base.di.CoreModule_ProvideAppPrefFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideAppResourcesFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideAudioPreferencesFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideContextHolderFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideDatabaseHelperFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideMoshiBuilderFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideNavigatorFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideRoomDatabaseFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideStorageFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideUserPreferencesFactory;
import com.velrotor.reader.base.di.CoreModule_ProvideVolatileResourcesFactory;
import com.velrotor.reader.base.di.CoreNetworkModule;
import com.velrotor.reader.base.di.CoreNetworkModule_ProvideAuthenticateApiFactory;
import com.velrotor.reader.base.di.CoreNetworkModule_ProvideCacheApiFactory;
import com.velrotor.reader.base.di.CoreNetworkModule_ProvideContentApiFactory;
import com.velrotor.reader.base.di.CoreNetworkModule_ProvideOkHttpClientFactory;
import com.velrotor.reader.base.di.CoreNetworkModule_ProvideRetrofitBaseFactory;
import com.velrotor.reader.base.modules.VLModuleContainerViewModel;
import com.velrotor.reader.base.modules.VLModuleContainerViewModel_Factory;
import com.velrotor.reader.base.modules.VLModuleContainerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.base.modules.VLModuleContainerViewModel_MembersInjector;
import com.velrotor.reader.base.modules.factory.TabBarItemFactory;
import com.velrotor.reader.base.modules.factory.VLModuleFactory;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.navigator.Navigator;
import com.velrotor.reader.base.network.AutoDownloadReceiver;
import com.velrotor.reader.base.network.AutoDownloadReceiver_MembersInjector;
import com.velrotor.reader.base.network.DownloadJobService;
import com.velrotor.reader.base.network.DownloadJobService_MembersInjector;
import com.velrotor.reader.base.network.DownloadService;
import com.velrotor.reader.base.network.DownloadService_MembersInjector;
import com.velrotor.reader.base.network.api.CacheApi;
import com.velrotor.reader.base.network.api.ContentApi;
import com.velrotor.reader.base.network.repository.KioskRepository;
import com.velrotor.reader.base.network.repository.TeaserRepository;
import com.velrotor.reader.base.preferences.AppPrefs;
import com.velrotor.reader.base.preferences.AudioPreferences;
import com.velrotor.reader.base.preferences.UserPreferences;
import com.velrotor.reader.base.utils.VolatileResources;
import com.velrotor.reader.base.utils.storage.Storage;
import com.velrotor.reader.login.StandardLoginFragment;
import com.velrotor.reader.login.StandardLoginFragmentViewModel;
import com.velrotor.reader.login.StandardLoginFragmentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.login.StandardLoginFragment_MembersInjector;
import com.velrotor.reader.onboarding.local.OnboardingActivity;
import com.velrotor.reader.onboarding.local.OnboardingActivity_MembersInjector;
import com.velrotor.reader.onboarding.url.OnboardingUrl;
import com.velrotor.reader.ui.ArticlesActivity;
import com.velrotor.reader.ui.BuyFragment;
import com.velrotor.reader.ui.BuyFragment_MembersInjector;
import com.velrotor.reader.ui.ExposeExternalBuy;
import com.velrotor.reader.ui.LoginBuyActivity;
import com.velrotor.reader.ui.LoginBuyActivity_MembersInjector;
import com.velrotor.reader.ui.PagesOverviewActivity;
import com.velrotor.reader.ui.SectionsOverviewActivity;
import com.velrotor.reader.ui.SubscriptionFragment;
import com.velrotor.reader.ui.SubscriptionFragment_MembersInjector;
import com.velrotor.reader.ui.VoucherFragment;
import com.velrotor.reader.ui.VoucherFragment_MembersInjector;
import com.velrotor.reader.ui.WebActivity;
import com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel;
import com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel;
import com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel_HiltModules_KeyModule_ProvideFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import de.jalderel.areader.application.sollazo.CSWebviewModule;
import de.jalderel.areader.application.sollazo.CSWebviewModule_Factory;
import de.jalderel.areader.application.sollazo.CSWebviewModule_MembersInjector;

import dk.velrotor.app_switch.AppSwitchModule;
import dk.velrotor.archive.ArchiveModule;
import dk.velrotor.archive_teaser.ArchiveTeaserModule;
import dk.velrotor.archive_teaser.ArchiveTeaserRepository;
import dk.velrotor.article_teaser.ArticleTeaserModule;
import dk.velrotor.bookmarks.BookmarksFragment;
import dk.velrotor.bookmarks.BookmarksFragment_MembersInjector;
import dk.velrotor.demo.DemoFragment;
import dk.velrotor.demo.DemoFragment_MembersInjector;
import dk.velrotor.demo.DemoModule;
import dk.velrotor.dfp.DFPModule;
import dk.velrotor.live_feed.LiveFeedModule;
import dk.velrotor.live_feed.LiveFeedModule_Factory;
import dk.velrotor.live_feed.LiveFeedModule_MembersInjector;
import dk.velrotor.live_feed.tabbaritem.LiveFeedContentFragment;
import dk.velrotor.live_feed.tabbaritem.LiveFeedContentFragment_MembersInjector;
import dk.velrotor.live_feed.tabbaritem.LiveFeedFragment;
import dk.velrotor.mobile_edition.MobileEditionModule;
import dk.velrotor.my_downloads.MyDownloadsFragment;
import dk.velrotor.my_downloads.MyDownloadsFragment_MembersInjector;
import dk.velrotor.newest_issue.NewestIssueModule;
import dk.velrotor.newest_issue.NewestIssueModule_Factory;
import dk.velrotor.newest_issue.NewestIssueModule_MembersInjector;
import dk.velrotor.news_modules.BaseModuleContainer;
import dk.velrotor.news_modules.LiveFeedTabBarItem;
import dk.velrotor.news_modules.MenuTabBarFragment;
import dk.velrotor.news_modules.MenuTabBarFragment_MembersInjector;
import dk.velrotor.news_modules.ModulesPagesContainer;
import dk.velrotor.news_modules.ModulesPagesContainer_MembersInjector;
import dk.velrotor.news_modules.UniverseActivity;
import dk.velrotor.news_modules.UniverseActivity_MembersInjector;
import dk.velrotor.news_modules.di.PodcastHiltModule;
import dk.velrotor.news_modules.di.PodcastHiltModule_ProvidePodcastModuleClicksInterfaceFactory;
import dk.velrotor.news_modules.di.VLModuleFactoryProvider;
import dk.velrotor.news_modules.di.VLModuleFactoryProvider_ProvideVLModuleFactoryProviderFactory;
import dk.velrotor.news_modules.di.VlTabBarFactoryProvider;
import dk.velrotor.news_modules.di.VlTabBarFactoryProvider_ProvideTabbarFactoryFactory;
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
import dk.velrotor.news_modules.ui.HelpTabBarFragment;
import dk.velrotor.news_modules.ui.InfoTabBarFragment;
import dk.velrotor.news_modules.ui.PodcastTabBarFragment;
import dk.velrotor.news_modules.ui.PodcastTabBarFragment_MembersInjector;
import dk.velrotor.news_modules.ui.VersionPreferenceFragment;
import dk.velrotor.news_modules.ui.settings.SettingsTabBarFragment;
import dk.velrotor.news_modules.ui.settings.SettingsTabBarFragment_MembersInjector;
import dk.velrotor.publication.PublicationModule;
import dk.velrotor.publication.PublicationModule_Factory;
import dk.velrotor.publication.PublicationModule_MembersInjector;
import dk.velrotor.search.SearchModule;
import dk.velrotor.section.SectionModule;
import dk.velrotor.spacer.SpacerModule;
import dk.velrotor.webview.WebViewModuleContainer;
import dk.velrotor.webview.WebviewModule;
import dk.velrotor.youtube.kiosk.YoutubeModule;
import dk.velrotor.youtube.tabbar.YoutubeTabBarFragment;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Has a private constructor and no instance members, so it is never instantiated. Its static
 * builder() is the only way in, and every component and builder class is nested inside it as a
 * private static class.
 */
@DaggerGenerated
public final class DaggerApplicationGenericWrapper_HiltComponents_SingletonC {
  private DaggerApplicationGenericWrapper_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call and shares nothing between builders. Two builders therefore
   * produce two independent graphs, each with its own cached objects, such as two AppResources and
   * two database instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gathers module instances before build(). Each setter rejects null at once through
   * checkNotNull. Calling a setter twice keeps the last module passed. Modules left unset get a
   * default created in build(), except the application-context module, which has no default.
   */
  public static final class Builder {
    /**
     * The one module build() requires. It supplies the Application and Context that many provider
     * cases in SingletonComponentImpl.SwitchingProvider read on every get.
     */
    private ApplicationContextModule applicationContextModule;

    private CoreAudioModule coreAudioModule;

    private CoreModule coreModule;

    private CoreNetworkModule coreNetworkModule;

    private PodcastHiltModule podcastHiltModule;

    private VLModuleFactoryProvider vLModuleFactoryProvider;

    private VlTabBarFactoryProvider vlTabBarFactoryProvider;

    private Builder() {
    }

    /**
     * Returns this for chaining. The stored module is read only when build() hands it to the
     * component, so setting it after build() has no effect on a component already built.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder coreAudioModule(CoreAudioModule coreAudioModule) {
      this.coreAudioModule = Preconditions.checkNotNull(coreAudioModule);
      return this;
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder coreNetworkModule(CoreNetworkModule coreNetworkModule) {
      this.coreNetworkModule = Preconditions.checkNotNull(coreNetworkModule);
      return this;
    }

    /**
     * Checks the argument for null and then drops it. The component stores nothing for this
     * module, so passing one changes no binding and only the null check has an effect.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * Also checked for null and discarded. The worker factory the application receives is built by
     * createHiltWorkerFactory from the component's own worker map, not from this argument.
     */
    @Deprecated
    public Builder hiltWrapper_WorkerFactoryModule(
        HiltWrapper_WorkerFactoryModule hiltWrapper_WorkerFactoryModule) {
      Preconditions.checkNotNull(hiltWrapper_WorkerFactoryModule);
      return this;
    }

    public Builder podcastHiltModule(PodcastHiltModule podcastHiltModule) {
      this.podcastHiltModule = Preconditions.checkNotNull(podcastHiltModule);
      return this;
    }

    public Builder vLModuleFactoryProvider(VLModuleFactoryProvider vLModuleFactoryProvider) {
      this.vLModuleFactoryProvider = Preconditions.checkNotNull(vLModuleFactoryProvider);
      return this;
    }

    public Builder vlTabBarFactoryProvider(VlTabBarFactoryProvider vlTabBarFactoryProvider) {
      this.vlTabBarFactoryProvider = Preconditions.checkNotNull(vlTabBarFactoryProvider);
      return this;
    }

    /**
     * Throws through checkBuilderRequirement when applicationContextModule was never set, before
     * any default is created. The other six modules fall back to fresh no-arg instances. For
     * example, builder().applicationContextModule(m).build() yields a component whose CoreModule,
     * CoreNetworkModule, CoreAudioModule, PodcastHiltModule and both factory providers are all new
     * defaults.
     */
    public ApplicationGenericWrapper_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (coreAudioModule == null) {
        this.coreAudioModule = new CoreAudioModule();
      }
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      if (coreNetworkModule == null) {
        this.coreNetworkModule = new CoreNetworkModule();
      }
      if (podcastHiltModule == null) {
        this.podcastHiltModule = new PodcastHiltModule();
      }
      if (vLModuleFactoryProvider == null) {
        this.vLModuleFactoryProvider = new VLModuleFactoryProvider();
      }
      if (vlTabBarFactoryProvider == null) {
        this.vlTabBarFactoryProvider = new VlTabBarFactoryProvider();
      }
      // The component's constructor only wires providers. No dependency such as the database, HTTP
      // client or Retrofit builder exists until something first calls get() on its provider.
      return new SingletonComponentImpl(applicationContextModule, coreAudioModule, coreModule, coreNetworkModule, podcastHiltModule, vLModuleFactoryProvider, vlTabBarFactoryProvider);
    }
  }

  /**
   * Builds the component for a view inside a fragment. It carries all four ancestors so the new
   * component can reach any of them, and only the view has to be supplied before build().
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    /**
     * Rejects null here. A builder whose setter was never called is caught separately in build().
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws if view was never set. The view is passed to the component's constructor, which does
     * not keep it.
     */
    @Override
    public ApplicationGenericWrapper_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Same pattern as the fragment-view builder, for views hosted directly by an activity. It
   * therefore carries no fragment parent.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ApplicationGenericWrapper_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Created by a retained-activity component and passed to it. Every activity component built here
   * shares that retained parent, so view-model builders it creates are tied to the same retained
   * component.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ApplicationGenericWrapper_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonComponentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Needs no seed object, so build() cannot fail a requirement check. Each build creates a new
   * retained component with its own lifecycle provider.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private ActivityRetainedCBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ApplicationGenericWrapper_HiltComponents.ActivityRetainedC build() {
      // A retained component created here is not cached by this builder; holding on to it between
      // configuration changes is up to whoever calls build().
      return new ActivityRetainedCImpl(singletonComponentImpl);
    }
  }

  /**
   * Created from an activity component. The fragment must be supplied before build(), or the
   * requirement check throws.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ApplicationGenericWrapper_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the per-view-model component. Only the SavedStateHandle is required; the lifecycle
   * setter accepts its argument without keeping it.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Satisfies the builder interface. The lifecycle is neither checked nor stored, and the
     * builder is returned unchanged.
     */
    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    /**
     * Throws if savedStateHandle was never set. Each build yields a new ViewModelCImpl with its
     * own providers, so view models from different builds never share a component.
     */
    @Override
    public ApplicationGenericWrapper_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonComponentImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Service components hang directly off the application-wide component and skip the activity
   * chain. Services can therefore reach only application-wide bindings.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonComponentImpl singletonComponentImpl;

    private Service service;

    private ServiceCBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ApplicationGenericWrapper_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonComponentImpl, service);
    }
  }

  /**
   * Holds its four ancestors and a self reference but declares no bindings or injection methods.
   * The view argument is accepted and not kept.
   */
  private static final class ViewWithFragmentCImpl extends ApplicationGenericWrapper_HiltComponents.ViewWithFragmentC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Fragment-level component. Every value it injects comes from the application-wide component, so
   * all fragments share the cached objects while each injection gets its own fresh repositories
   * and helpers.
   */
  private static final class FragmentCImpl extends ApplicationGenericWrapper_HiltComponents.FragmentC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Delegates to the activity component. A fragment's view-model factory therefore uses the same
     * ten keys and a builder tied to the activity's retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment parent, so child view components can reach this fragment
      // component as well as the activity and retained components.
      return new ViewWithFragmentCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectStandardLoginFragment(StandardLoginFragment arg0) {
      // The public inject methods are thin entry points. The private methods ending in 2 set the
      // fields and return the same instance, which callers may ignore.
      injectStandardLoginFragment2(arg0);
    }

    @Override
    public void injectSubscriptionFragment(SubscriptionFragment arg0) {
      injectSubscriptionFragment2(arg0);
    }

    @Override
    public void injectVoucherFragment(VoucherFragment arg0) {
      injectVoucherFragment2(arg0);
    }

    @Override
    public void injectWebViewModuleContainer(WebViewModuleContainer arg0) {
      injectWebViewModuleContainer2(arg0);
    }

    @Override
    public void injectPodcastTabBarFragment(PodcastTabBarFragment arg0) {
      injectPodcastTabBarFragment2(arg0);
    }

    /**
     * Empty body: no field of this fragment type receives a value from the component.
     */
    @Override
    public void injectHelpTabBarFragment(HelpTabBarFragment arg0) {
    }

    /**
     * Empty body, like the help fragment: the component sets no fields on this type.
     */
    @Override
    public void injectInfoTabBarFragment(InfoTabBarFragment arg0) {
    }

    @Override
    public void injectSettingsTabBarFragment(SettingsTabBarFragment arg0) {
      injectSettingsTabBarFragment2(arg0);
    }

    /**
     * Empty body: no fields are injected for this preference fragment.
     */
    @Override
    public void injectVersionPreferenceFragment(VersionPreferenceFragment arg0) {
    }

    /**
     * Empty body: this tab bar fragment receives nothing from the component.
     */
    @Override
    public void injectYoutubeTabBarFragment(YoutubeTabBarFragment arg0) {
    }

    @Override
    public void injectAudioQueueFragment(AudioQueueFragment arg0) {
      injectAudioQueueFragment2(arg0);
    }

    @Override
    public void injectAudioUniverseFragment(AudioUniverseFragment arg0) {
      injectAudioUniverseFragment2(arg0);
    }

    @Override
    public void injectBaseFragment(BaseFragment arg0) {
      injectBaseFragment2(arg0);
    }

    @Override
    public void injectBaseModuleContainer(BaseModuleContainer arg0) {
      injectBaseModuleContainer2(arg0);
    }

    @Override
    public void injectBookmarksFragment(BookmarksFragment arg0) {
      injectBookmarksFragment2(arg0);
    }

    @Override
    public void injectBuyFragment(BuyFragment arg0) {
      injectBuyFragment2(arg0);
    }

    @Override
    public void injectDemoFragment(DemoFragment arg0) {
      injectDemoFragment2(arg0);
    }

    @Override
    public void injectLiveFeedContentFragment(LiveFeedContentFragment arg0) {
      injectLiveFeedContentFragment2(arg0);
    }

    @Override
    public void injectLiveFeedFragment(LiveFeedFragment arg0) {
      injectLiveFeedFragment2(arg0);
    }

    @Override
    public void injectMenuTabBarFragment(MenuTabBarFragment arg0) {
      injectMenuTabBarFragment2(arg0);
    }

    @Override
    public void injectModulesPagesContainer(ModulesPagesContainer arg0) {
      injectModulesPagesContainer2(arg0);
    }

    @Override
    public void injectMyDownloadsFragment(MyDownloadsFragment arg0) {
      injectMyDownloadsFragment2(arg0);
    }

    @Override
    public void injectPodcastOverviewFragment(PodcastOverviewFragment arg0) {
      injectPodcastOverviewFragment2(arg0);
    }

    @Override
    public void injectAudioPlayerUIBottomSheet(AudioPlayerUIBottomSheet arg0) {
      injectAudioPlayerUIBottomSheet2(arg0);
    }

    @Override
    public void injectAboMenuFragment(AboMenuFragment arg0) {
      injectAboMenuFragment2(arg0);
    }

    @CanIgnoreReturnValue
    private StandardLoginFragment injectStandardLoginFragment2(StandardLoginFragment instance) {
      // The BaseFragment field is set before the subclass fields. All three values come from
      // cached providers, so every login fragment holds the same AppResources, UserPreferences and
      // ExposeExternalBuy objects.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      StandardLoginFragment_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      StandardLoginFragment_MembersInjector.injectExposeExternalBuy(instance, singletonComponentImpl.exposeExternalBuyProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SubscriptionFragment injectSubscriptionFragment2(SubscriptionFragment instance) {
      // The first AuthenticateManager request anywhere in the app builds it. That build creates
      // the AuthenticateApi, a new KioskRepository, the Navigator, UserPreferences and
      // AppResources before this field is set.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      SubscriptionFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      SubscriptionFragment_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private VoucherFragment injectVoucherFragment2(VoucherFragment instance) {
      // Same three dependencies as the subscription fragment. All are cached, so the two fragment
      // types see the same manager and preferences.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      VoucherFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      VoucherFragment_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private WebViewModuleContainer injectWebViewModuleContainer2(WebViewModuleContainer instance) {
      // Only the inherited AppResources field is set; the container has no fields of its own here.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PodcastTabBarFragment injectPodcastTabBarFragment2(PodcastTabBarFragment instance) {
      // Does not go through BaseFragment_MembersInjector. This type has its own AppResources
      // injector, called after the Navigator.
      PodcastTabBarFragment_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      PodcastTabBarFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SettingsTabBarFragment injectSettingsTabBarFragment2(SettingsTabBarFragment instance) {
      // Only the AuthenticateManager is set, which is the same cached instance other fragments
      // receive.
      SettingsTabBarFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioQueueFragment injectAudioQueueFragment2(AudioQueueFragment instance) {
      // getAudioRepository builds a new AudioRepository, with a new TeaserRepository inside it, on
      // every call. This fragment's repository is therefore a different object from those held by
      // its activity or by services. AudioPlayerHelper, in contrast, is cached.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      AudioQueueFragment_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      AudioQueueFragment_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioUniverseFragment injectAudioUniverseFragment2(AudioUniverseFragment instance) {
      // Only the inherited AppResources field is set.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseFragment injectBaseFragment2(BaseFragment instance) {
      // Used when the component is asked to inject a plain BaseFragment. It sets the single field
      // that every BaseFragment subtype above also receives.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseModuleContainer injectBaseModuleContainer2(BaseModuleContainer instance) {
      // Only the inherited AppResources field is set.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BookmarksFragment injectBookmarksFragment2(BookmarksFragment instance) {
      // Only the Navigator is set; no BaseFragment injector runs for this type.
      BookmarksFragment_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BuyFragment injectBuyFragment2(BuyFragment instance) {
      // KioskRepository is new per call: its ContentApi, DatabaseHelper and AppResources are
      // cached, but its TeaserRepository is new. ExposeExternalBuy is cached and holds the
      // KioskRepository made on its own first request, which is a different object from the one
      // set here.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BuyFragment_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BuyFragment_MembersInjector.injectExposeExternalBuy(instance, singletonComponentImpl.exposeExternalBuyProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DemoFragment injectDemoFragment2(DemoFragment instance) {
      // Both values are built fresh for this fragment. The OpenCatalogHelper holds only cached
      // objects (resources, navigator, prefs, content API, manager), so building it costs no new
      // repository.
      DemoFragment_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      DemoFragment_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      return instance;
    }

    @CanIgnoreReturnValue
    private LiveFeedContentFragment injectLiveFeedContentFragment2(
        LiveFeedContentFragment instance) {
      // Inherited field first, then two cached objects: the same AuthenticateManager and Navigator
      // every other screen gets.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      LiveFeedContentFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      LiveFeedContentFragment_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LiveFeedFragment injectLiveFeedFragment2(LiveFeedFragment instance) {
      // Only the inherited AppResources field is set.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MenuTabBarFragment injectMenuTabBarFragment2(MenuTabBarFragment instance) {
      // The TabBarItemFactory is cached, but it was built with providers of fifteen unscoped tab
      // bar item types. Each get it makes on those providers yields a new item object.
      MenuTabBarFragment_MembersInjector.injectTabbarItemFactory(instance, singletonComponentImpl.tabBarItemFactoryProvider.get());
      MenuTabBarFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      MenuTabBarFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ModulesPagesContainer injectModulesPagesContainer2(ModulesPagesContainer instance) {
      // Inherited AppResources first, then the cached UserPreferences.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      ModulesPagesContainer_MembersInjector.injectUserPreferences(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MyDownloadsFragment injectMyDownloadsFragment2(MyDownloadsFragment instance) {
      // Four fields. AuthenticateManager and DatabaseHelper are cached, while OpenCatalogHelper
      // and KioskRepository are new objects for each injected fragment.
      MyDownloadsFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      MyDownloadsFragment_MembersInjector.injectDatabaseHelper(instance, singletonComponentImpl.databaseHelperProvider.get());
      MyDownloadsFragment_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      MyDownloadsFragment_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      return instance;
    }

    @CanIgnoreReturnValue
    private PodcastOverviewFragment injectPodcastOverviewFragment2(PodcastOverviewFragment instance) {
      // Only the inherited AppResources field is set; the fragment's view model is supplied
      // through the view-model map instead.
      BaseFragment_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioPlayerUIBottomSheet injectAudioPlayerUIBottomSheet2(
        AudioPlayerUIBottomSheet instance) {
      // The first PodcastDaoHelper request builds the database (case 21), audio preferences,
      // storage and the audio cache. The cache in turn pulls AppResources and the media database
      // provider. Later sheets reuse all of them.
      AudioPlayerUIBottomSheet_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      AudioPlayerUIBottomSheet_MembersInjector.injectPodcastDaoHelper(instance, singletonComponentImpl.podcastDaoHelperProvider.get());
      AudioPlayerUIBottomSheet_MembersInjector.injectResources(instance, singletonComponentImpl.appResourcesProvider.get());
      AudioPlayerUIBottomSheet_MembersInjector.injectAudioPreferences(instance, singletonComponentImpl.audioPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AboMenuFragment injectAboMenuFragment2(AboMenuFragment instance) {
      // Only the cached AuthenticateManager is set.
      AboMenuFragment_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      return instance;
    }
  }

  /**
   * View-level component with only ancestor references and a self reference. The view argument is
   * not kept, and no bindings of its own are declared.
   */
  private static final class ViewCImpl extends ApplicationGenericWrapper_HiltComponents.ViewC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Activity-level component. It creates builders for fragments, views and view models, and it
   * holds the field-injection routines for each activity type. All values come from the
   * application-wide component.
   */
  private static final class ActivityCImpl extends ApplicationGenericWrapper_HiltComponents.ActivityC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the ten view-model keys with a new ViewModelCBuilder bound to this activity's
      // retained component. View models created through this factory therefore get components
      // parented by that retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonComponentImpl, activityRetainedCImpl));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call returns a new builder. One builder produces one ViewModelCImpl per build().
      return new ViewModelCBuilder(singletonComponentImpl, activityRetainedCImpl);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Ten keys, one per view-model type. Each key is fetched again on every call, and
      // ImmutableSet.of drops duplicates without error. The factory uses these keys to pick view
      // models from ViewModelCImpl's map, so this set and that map's keys need to stay in step.
      return ImmutableSet.<String>of(AudioPlayerUIViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AudioQueueViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AudioUniverseViewModel_HiltModules_KeyModule_ProvideFactory.provide(), Consent3SharedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConsentSharedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DynamicActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FloatingAudioPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PodcastOverviewViewModel_HiltModules_KeyModule_ProvideFactory.provide(), StandardLoginFragmentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VLModuleContainerViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes itself as the activity parent of every fragment component it spawns.
      return new FragmentCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new view builder per call, tied to this activity and its retained parent.
      return new ViewCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @CanIgnoreReturnValue
    private DynamicActivity injectDynamicActivity2(DynamicActivity instance) {
      // Sets fields in three layers: BaseKtActivity, then BaseActivity, then DynamicActivity.
      // getAudioRepository runs here and again in the last step, so the base field and the
      // DynamicActivity field hold two different AudioRepository objects. KioskRepository and
      // OpenCatalogHelper are also new for this injection.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      // BaseActivity receives the same cached AuthenticateManager, UserPreferences and Navigator
      // just set on the BaseKtActivity fields, so each pair of fields points to one object.
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      DynamicActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      return instance;
    }

    @CanIgnoreReturnValue
    private DebugSettingsActivity injectDebugSettingsActivity2(DebugSettingsActivity instance) {
      // Same nine BaseKtActivity fields and three BaseActivity fields as the other activity types
      // on the two-layer pattern, with no fields of its own. If a cached provider throws on its
      // first get, injection stops partway; DoubleCheck keeps nothing, and a later request tries
      // again.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SplashScreenActivity injectSplashScreenActivity2(SplashScreenActivity instance) {
      // Adds three SplashScreenActivity fields after the base layers. AppPrefs and AppResources
      // are the same cached objects as the base fields. The AudioRepository is a second new
      // instance, separate from the one on the BaseKtActivity field.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      SplashScreenActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      SplashScreenActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      SplashScreenActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PodcastOverviewActivity injectPodcastOverviewActivity2(
        PodcastOverviewActivity instance) {
      // Only the nine BaseKtActivity fields are set. No BaseActivity injector runs for this type,
      // unlike most activities here.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PagesOverviewActivity injectPagesOverviewActivity2(PagesOverviewActivity instance) {
      // Two layers, BaseKtActivity then BaseActivity, with no fields of its own. One new
      // KioskRepository, one new OpenCatalogHelper and one new AudioRepository are built for each
      // activity injected.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SpreadActivity injectSpreadActivity2(SpreadActivity instance) {
      // Same two-layer pattern. The repeated manager, preferences and navigator fields resolve to
      // the cached objects, so only the three repository or helper fields are distinct per
      // activity.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SectionsOverviewActivity injectSectionsOverviewActivity2(
        SectionsOverviewActivity instance) {
      // Two-layer pattern with no subclass fields. The order of steps matches the other activity
      // injectors, so a failing provider leaves the same fields unset across these types.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private WebActivity injectWebActivity2(WebActivity instance) {
      // Two-layer pattern. Nothing here depends on the activity instance, so every WebActivity
      // gets identical cached values and fresh repositories.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ArticlesActivity injectArticlesActivity2(ArticlesActivity instance) {
      // Two-layer pattern with no fields of its own; the BaseActivity fields repeat cached values
      // already set on the BaseKtActivity fields.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioQueueActivity injectAudioQueueActivity2(AudioQueueActivity instance) {
      // Only the BaseKtActivity layer is set, as for the podcast overview and onboarding-URL
      // activities. The queue fragment inside gets its own separate AudioRepository.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BaseKtActivity injectBaseKtActivity2(BaseKtActivity instance) {
      // Used when the component is asked to inject a plain BaseKtActivity. It sets the nine fields
      // shared by every subtype that uses this layer.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ImageGalleryActivity injectImageGalleryActivity2(ImageGalleryActivity instance) {
      // Two-layer pattern with no gallery-specific fields.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LoginBuyActivity injectLoginBuyActivity2(LoginBuyActivity instance) {
      // AuthenticateManager is set three times, on the BaseKtActivity, BaseActivity and
      // LoginBuyActivity fields, always to the one cached instance.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      BaseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      LoginBuyActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private OnboardingUrl injectOnboardingUrl2(OnboardingUrl instance) {
      // Only the BaseKtActivity layer, like the podcast overview and audio queue activities.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private OnboardingActivity injectOnboardingActivity2(OnboardingActivity instance) {
      // No BaseKtActivity or BaseActivity layer here: only the cached Navigator and AppResources
      // are set.
      OnboardingActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      OnboardingActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private UniverseActivity injectUniverseActivity2(UniverseActivity instance) {
      // getKioskRepository runs twice, once for the base field and once for the UniverseActivity
      // field, giving two separate repositories. The AuthenticateApi set here is the same cached
      // object that the AuthenticateManager was built with.
      BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, singletonComponentImpl.getOpenCatalogHelper());
      BaseKtActivity_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      BaseKtActivity_MembersInjector.injectAppPrefs(instance, singletonComponentImpl.appPrefsProvider.get());
      BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      BaseKtActivity_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      BaseKtActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      BaseKtActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      BaseKtActivity_MembersInjector.injectUserPrefs(instance, singletonComponentImpl.userPreferencesProvider.get());
      UniverseActivity_MembersInjector.injectTabbarItemFactory(instance, singletonComponentImpl.tabBarItemFactoryProvider.get());
      UniverseActivity_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      UniverseActivity_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      UniverseActivity_MembersInjector.injectAuthenticateApi(instance, singletonComponentImpl.authenticateApiProvider.get());
      UniverseActivity_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      return instance;
    }

    @Override
    public void injectUniverseActivity(UniverseActivity arg0) {
      // Public entry points for each activity type, each delegating to its private routine and
      // discarding the returned instance.
      injectUniverseActivity2(arg0);
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity arg0) {
      injectOnboardingActivity2(arg0);
    }

    @Override
    public void injectOnboardingUrl(OnboardingUrl arg0) {
      injectOnboardingUrl2(arg0);
    }

    @Override
    public void injectLoginBuyActivity(LoginBuyActivity arg0) {
      injectLoginBuyActivity2(arg0);
    }

    @Override
    public void injectAudioQueueActivity(AudioQueueActivity arg0) {
      injectAudioQueueActivity2(arg0);
    }

    @Override
    public void injectArticlesActivity(ArticlesActivity arg0) {
      injectArticlesActivity2(arg0);
    }

    @Override
    public void injectWebActivity(WebActivity arg0) {
      injectWebActivity2(arg0);
    }

    @Override
    public void injectSpreadActivity(SpreadActivity arg0) {
      injectSpreadActivity2(arg0);
    }

    @Override
    public void injectPagesOverviewActivity(PagesOverviewActivity arg0) {
      injectPagesOverviewActivity2(arg0);
    }

    @Override
    public void injectPodcastOverviewActivity(PodcastOverviewActivity arg0) {
      injectPodcastOverviewActivity2(arg0);
    }

    @Override
    public void injectSplashScreenActivity(SplashScreenActivity arg0) {
      injectSplashScreenActivity2(arg0);
    }

    @Override
    public void injectImageGalleryActivity(ImageGalleryActivity arg0) {
      injectImageGalleryActivity2(arg0);
    }

    @Override
    public void injectDebugSettingsActivity(DebugSettingsActivity arg0) {
      injectDebugSettingsActivity2(arg0);
    }

    @Override
    public void injectBaseKtActivity(BaseKtActivity arg0) {
      injectBaseKtActivity2(arg0);
    }

    @Override
    public void injectDynamicActivity(DynamicActivity arg0) {
      injectDynamicActivity2(arg0);
    }

    @Override
    public void injectSectionsOverviewActivity(SectionsOverviewActivity arg0) {
      injectSectionsOverviewActivity2(arg0);
    }
  }

  /**
   * Service-level component built straight from the application-wide component. The service passed
   * in is not kept.
   */
  private static final class ServiceCImpl extends ApplicationGenericWrapper_HiltComponents.ServiceC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonComponentImpl singletonComponentImpl, Service serviceParam) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    @Override
    public void injectAudioDownloadQueueService(AudioDownloadQueueService arg0) {
      // Entry points for the five service types, each delegating to a private routine.
      injectAudioDownloadQueueService2(arg0);
    }

    @Override
    public void injectAudioDownloadService(AudioDownloadService arg0) {
      injectAudioDownloadService2(arg0);
    }

    @Override
    public void injectAudioStreamingService(AudioStreamingService arg0) {
      injectAudioStreamingService2(arg0);
    }

    @Override
    public void injectDownloadJobService(DownloadJobService arg0) {
      injectDownloadJobService2(arg0);
    }

    @Override
    public void injectDownloadService(DownloadService arg0) {
      injectDownloadService2(arg0);
    }

    /**
     * Each service injection builds its own AudioRepository. VelrotorDatabase is the single
     * scoped instance.
     */
    @CanIgnoreReturnValue
    private AudioDownloadQueueService injectAudioDownloadQueueService2(
        AudioDownloadQueueService instance) {
      // The database is set before the AudioRepository. Both the database and the PodcastDaoHelper
      // inside the repository come from the same cached database provider, so they reference one
      // database object.
      AudioDownloadQueueService_MembersInjector.injectVelrotorDatabase(instance, singletonComponentImpl.velrotorDatabaseProvider.get());
      AudioDownloadQueueService_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioDownloadService injectAudioDownloadService2(AudioDownloadService instance) {
      // The first DownloadManager request builds the whole media download stack: database provider
      // (case 3), audio cache (case 1), and a data source factory using an OkHttp client derived
      // from the shared one.
      AudioDownloadService_MembersInjector.injectAudioDownloadManager(instance, singletonComponentImpl.downloadManagerProvider.get());
      AudioDownloadService_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      AudioDownloadService_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      return instance;
    }

    @CanIgnoreReturnValue
    private AudioStreamingService injectAudioStreamingService2(AudioStreamingService instance) {
      // AudioPlayerHelper and Navigator are cached; the AudioRepository is new for this service
      // and distinct from the one the cached AudioPlayerHelper holds.
      AudioStreamingService_MembersInjector.injectAudioPlayerHelper(instance, singletonComponentImpl.audioPlayerHelperProvider.get());
      AudioStreamingService_MembersInjector.injectNavigator(instance, singletonComponentImpl.navigatorProvider.get());
      AudioStreamingService_MembersInjector.injectAudioRepository(instance, singletonComponentImpl.getAudioRepository());
      return instance;
    }

    @CanIgnoreReturnValue
    private DownloadService injectDownloadService2(DownloadService instance) {
      // Only the cached AuthenticateManager is set.
      DownloadService_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private DownloadJobService injectDownloadJobService2(DownloadJobService instance) {
      // A new KioskRepository is set first, then the cached manager and resources; the resources
      // field is filled from the AppResources provider.
      DownloadJobService_MembersInjector.injectKioskRepository(instance, singletonComponentImpl.getKioskRepository());
      DownloadJobService_MembersInjector.injectAuthenticateManager(instance, singletonComponentImpl.authenticateManagerProvider.get());
      DownloadJobService_MembersInjector.injectResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }
  }

  /**
   * Application-wide component. It owns every provider field, and each nested component reads
   * these fields directly through its singletonComponentImpl reference.
   */
  private static final class SingletonComponentImpl extends ApplicationGenericWrapper_HiltComponents.SingletonC {
    /**
     * Module instances stored for SwitchingProvider, which calls their provide methods each time a
     * case runs; cached cases call them once.
     */
    private final CoreAudioModule coreAudioModule;

    private final CoreModule coreModule;

    private final ApplicationContextModule applicationContextModule;

    private final CoreNetworkModule coreNetworkModule;

    private final VLModuleFactoryProvider vLModuleFactoryProvider;

    private final PodcastHiltModule podcastHiltModule;

    private final VlTabBarFactoryProvider vlTabBarFactoryProvider;

    /**
     * Passed to each SwitchingProvider so providers read sibling provider fields when get() runs,
     * not when they are constructed.
     */
    private final SingletonComponentImpl singletonComponentImpl = this;

    /**
     * Provider fields are null until initialize() assigns them. Nothing may call get() from the
     * constructor before initialize() finishes.
     */
    private Provider<VolatileResources> provideVolatileResourcesProvider;

    private Provider<AppResources> appResourcesProvider;

    private Provider<DatabaseProvider> audioDatabaseProvider;

    private Provider<Cache> provideAudioCacheProvider;

    private Provider<AppPrefs> appPrefsProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Moshi.Builder> moshiBuilderProvider;

    private Provider<Retrofit.Builder> retrofitBaseProvider;

    private Provider<ContentApi> contentApiProvider;

    private Provider<DatabaseHelper> databaseHelperProvider;

    private Provider<AuthenticateApi> authenticateApiProvider;

    private Provider<Navigator> navigatorProvider;

    private Provider<UserPreferences> userPreferencesProvider;

    private Provider<AuthenticateManager> authenticateManagerProvider;

    private Provider<ContextHolder> contextHolderProvider;

    private Provider<OkHttpClient> audioHttpClientProvider;

    private Provider<DefaultDataSource.Factory> provideDefaultDataSourceFactoryProvider;

    private Provider<DownloadManager> downloadManagerProvider;

    private Provider<AudioDownloadTracker> audioDownloadTrackerProvider;

    private Provider<VelrotorDatabase> velrotorDatabaseProvider;

    private Provider<AudioPreferences> audioPreferencesProvider;

    private Provider<Storage> storageProvider;

    private Provider<PodcastDaoHelper> podcastDaoHelperProvider;

    private Provider<CacheApi> cacheApiProvider;

    private Provider<AudioFileCleanupWorker_AssistedFactory> audioFileCleanupWorkerAssistedFactoryProvider;

    private Provider<NewestIssueModule> newestIssueModuleProvider;

    private Provider<SectionModule> sectionModuleProvider;

    private Provider<PublicationModule> publicationModuleProvider;

    private Provider<YoutubeModule> youtubeModuleProvider;

    private Provider<ArchiveModule> archiveModuleProvider;

    private Provider<LiveFeedModule> liveFeedModuleProvider;

    private Provider<AudioPlayerHelper> audioPlayerHelperProvider;

    private Provider<AudioPlayerManager> audioPlayerManagerProvider;

    private Provider<ArticleTeaserModule> articleTeaserModuleProvider;

    private Provider<SearchModule> searchModuleProvider;

    private Provider<ArchiveTeaserModule> archiveTeaserModuleProvider;

    private Provider<SpacerModule> spacerModuleProvider;

    private Provider<DFPModule> dFPModuleProvider;

    private Provider<PodcastModule.PodcastModuleClicks> podcastModuleClicksProvider;

    private Provider<PodcastModule> podcastModuleProvider;

    private Provider<WebviewModule> webviewModuleProvider;

    private Provider<MobileEditionModule> mobileEditionModuleProvider;

    private Provider<AppSwitchModule> appSwitchModuleProvider;

    private Provider<DemoModule> demoModuleProvider;

    private Provider<VLModuleFactory> provideVLModuleFactoryProvider;

    private Provider<KioskTabBarItem> kioskTabBarItemProvider;

    private Provider<MyDownloadsTabbarItem> myDownloadsTabbarItemProvider;

    private Provider<LiveFeedTabBarItem> liveFeedTabBarItemProvider;

    private Provider<WebViewTabbarItem> webViewTabbarItemProvider;

    private Provider<SettingsTabbarItem> settingsTabbarItemProvider;

    private Provider<LoginBuyTabbarItem> loginBuyTabbarItemProvider;

    private Provider<InfoTabbarItem> infoTabbarItemProvider;

    private Provider<HelpTabbarItem> helpTabbarItemProvider;

    private Provider<PodcastTabbarItem> podcastTabbarItemProvider;

    private Provider<GDPRTabbarItem> gDPRTabbarItemProvider;

    private Provider<BookmarksTabbarItem> bookmarksTabbarItemProvider;

    private Provider<YoutubeTabbarItem> youtubeTabbarItemProvider;

    private Provider<AppSwitchTabbarItem> appSwitchTabbarItemProvider;

    private Provider<DemoTabbarItem> demoTabbarItemProvider;

    private Provider<DebugTabbarItem> debugTabbarItemProvider;

    private Provider<TabBarItemFactory> tabBarItemFactoryProvider;

    private Provider<CSWebviewModule> cSWebviewModuleProvider;

    private Provider<AboMenuTabbarItem> aboMenuTabbarItemProvider;

    private Provider<ExposeExternalBuy> exposeExternalBuyProvider;

    /**
     * Stores modules first, then calls initialize(). Provider cases read the module fields at get
     * time, so the fields must be set before any provider runs; none runs during construction.
     */
    private SingletonComponentImpl(ApplicationContextModule applicationContextModuleParam,
        CoreAudioModule coreAudioModuleParam, CoreModule coreModuleParam,
        CoreNetworkModule coreNetworkModuleParam, PodcastHiltModule podcastHiltModuleParam,
        VLModuleFactoryProvider vLModuleFactoryProviderParam,
        VlTabBarFactoryProvider vlTabBarFactoryProviderParam) {
      this.coreAudioModule = coreAudioModuleParam;
      this.coreModule = coreModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.coreNetworkModule = coreNetworkModuleParam;
      this.vLModuleFactoryProvider = vLModuleFactoryProviderParam;
      this.podcastHiltModule = podcastHiltModuleParam;
      this.vlTabBarFactoryProvider = vlTabBarFactoryProviderParam;
      initialize(applicationContextModuleParam, coreAudioModuleParam, coreModuleParam, coreNetworkModuleParam, podcastHiltModuleParam, vLModuleFactoryProviderParam, vlTabBarFactoryProviderParam);
    }

    private KioskRepository getKioskRepository() {
      // Unscoped: each call builds a new KioskRepository with a new TeaserRepository, reusing the
      // cached ContentApi, DatabaseHelper and AppResources. For example, injecting one BuyFragment
      // calls this once, producing one repository and one teaser repository.
      return new KioskRepository(contentApiProvider.get(), databaseHelperProvider.get(), getTeaserRepository(), appResourcesProvider.get());
    }

    private OpenCatalogHelper getOpenCatalogHelper() {
      // A new helper per call over five cached objects. Its first use can trigger creation of the
      // AuthenticateManager, which itself calls getKioskRepository.
      return new OpenCatalogHelper(appResourcesProvider.get(), navigatorProvider.get(), appPrefsProvider.get(), contentApiProvider.get(), authenticateManagerProvider.get());
    }

    private TeaserRepository getTeaserRepository() {
      // A new TeaserRepository per call. It is built inside both getKioskRepository and
      // getAudioRepository, so each of those also carries its own teaser repository.
      return new TeaserRepository(contentApiProvider.get(), appResourcesProvider.get(), databaseHelperProvider.get());
    }

    private AudioRepository getAudioRepository() {
      // A new repository per call over six dependencies. Five are cached; the TeaserRepository is
      // new. The first PodcastDaoHelper get opens the database, audio preferences, storage and
      // cache chain.
      return new AudioRepository(databaseHelperProvider.get(), podcastDaoHelperProvider.get(), appResourcesProvider.get(), getTeaserRepository(), cacheApiProvider.get(), audioPreferencesProvider.get());
    }

    private ArchiveTeaserRepository getArchiveTeaserRepository() {
      // A new repository per call; only provider case 36 uses it.
      return new ArchiveTeaserRepository(contentApiProvider.get());
    }

    private HiltWorkerFactory createHiltWorkerFactory() {
      // Builds a new HiltWorkerFactory over a one-entry map on each call; the application
      // injection calls it once per injection.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(createMapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    @CanIgnoreReturnValue
    private ApplicationGenericWrapper injectApplicationGenericWrapper2(
        ApplicationGenericWrapper instance) {
      // Application base fields are set first, then wrapper fields. Calling get on the
      // VLModuleFactory and TabBarItemFactory providers forces both cached factories into
      // existence during application injection.
      Application_MembersInjector.injectNonStaticContextHolder(instance, contextHolderProvider.get());
      // Constructed directly rather than from a provider, so each application injection gets its
      // own listener object.
      Application_MembersInjector.injectDaggerForegroundBackground(instance, new ForegroundBackgroundListener());
      Application_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
      Application_MembersInjector.injectWorkerFactory(instance, createHiltWorkerFactory());
      Application_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
      ApplicationGenericWrapper_MembersInjector.injectVlModuleFactory(instance, provideVLModuleFactoryProvider.get());
      ApplicationGenericWrapper_MembersInjector.injectTabBarItemFactory(instance, tabBarItemFactoryProvider.get());
      // These two fields receive Provider objects, not instances. Each get on the first builds and
      // member-injects a new CSWebviewModule; each get on the second makes a new
      // AboMenuTabbarItem.
      ApplicationGenericWrapper_MembersInjector.injectCsWebviewModule(instance, cSWebviewModuleProvider);
      ApplicationGenericWrapper_MembersInjector.injectAboMenuTabbarItem(instance, aboMenuTabbarItemProvider);
      return instance;
    }

    @CanIgnoreReturnValue
    private AutoDownloadReceiver injectAutoDownloadReceiver2(AutoDownloadReceiver instance) {
      // Receivers are injected by the application-wide component. Each injection builds a new
      // KioskRepository and reuses the cached AuthenticateManager.
      AutoDownloadReceiver_MembersInjector.injectKioskRepository(instance, getKioskRepository());
      AutoDownloadReceiver_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private CSWebviewModule injectCSWebviewModule2(CSWebviewModule instance) {
      // Run by provider case 61 right after construction, so every CSWebviewModule handed out
      // already holds the cached TabBarItemFactory.
      CSWebviewModule_MembersInjector.injectTabbarItemFactory(instance, tabBarItemFactoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LiveFeedModule injectLiveFeedModule2(LiveFeedModule instance) {
      // Run by provider case 31 after construction; sets the cached AuthenticateManager on each
      // new LiveFeedModule.
      LiveFeedModule_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private NewestIssueModule injectNewestIssueModule2(NewestIssueModule instance) {
      // Run by provider case 26 after construction; sets the cached UserPreferences.
      NewestIssueModule_MembersInjector.injectUserPrefs(instance, userPreferencesProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PodcastModule injectPodcastModule2(PodcastModule instance) {
      // Run by provider case 39. Every new PodcastModule gets the one cached AudioPlayerManager.
      PodcastModule_MembersInjector.injectAudioPlayerManager(instance, audioPlayerManagerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private PublicationModule injectPublicationModule2(PublicationModule instance) {
      // Run by provider case 28; sets two cached objects on each new PublicationModule.
      PublicationModule_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
      PublicationModule_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
      return instance;
    }

    /**
     * Only wires providers and calls no get(), so nothing is created here. Assignment order does
     * not affect correctness, because each SwitchingProvider reads sibling fields when get() runs.
     * The ids are switch tags and do not follow assignment order: appResourcesProvider (id 2) is
     * assigned before provideAudioCacheProvider (id 1).
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final CoreAudioModule coreAudioModuleParam, final CoreModule coreModuleParam,
        final CoreNetworkModule coreNetworkModuleParam,
        final PodcastHiltModule podcastHiltModuleParam,
        final VLModuleFactoryProvider vLModuleFactoryProviderParam,
        final VlTabBarFactoryProvider vlTabBarFactoryProviderParam) {
      // DoubleCheck keeps the first result under a lock, so concurrent callers share one instance.
      // A provider that throws leaves nothing cached, and the next get tries again.
      this.provideVolatileResourcesProvider = DoubleCheck.provider(new SwitchingProvider<VolatileResources>(singletonComponentImpl, 0));
      this.appResourcesProvider = DoubleCheck.provider(new SwitchingProvider<AppResources>(singletonComponentImpl, 2));
      this.audioDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseProvider>(singletonComponentImpl, 3));
      this.provideAudioCacheProvider = DoubleCheck.provider(new SwitchingProvider<Cache>(singletonComponentImpl, 1));
      this.appPrefsProvider = DoubleCheck.provider(new SwitchingProvider<AppPrefs>(singletonComponentImpl, 4));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 7));
      this.moshiBuilderProvider = DoubleCheck.provider(new SwitchingProvider<Moshi.Builder>(singletonComponentImpl, 8));
      this.retrofitBaseProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit.Builder>(singletonComponentImpl, 6));
      this.contentApiProvider = DoubleCheck.provider(new SwitchingProvider<ContentApi>(singletonComponentImpl, 5));
      this.databaseHelperProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseHelper>(singletonComponentImpl, 9));
      this.authenticateApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticateApi>(singletonComponentImpl, 11));
      this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<Navigator>(singletonComponentImpl, 12));
      this.userPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<UserPreferences>(singletonComponentImpl, 13));
      this.authenticateManagerProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticateManager>(singletonComponentImpl, 10));
      this.contextHolderProvider = DoubleCheck.provider(new SwitchingProvider<ContextHolder>(singletonComponentImpl, 14));
      this.audioHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonComponentImpl, 19));
      this.provideDefaultDataSourceFactoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultDataSource.Factory>(singletonComponentImpl, 18));
      this.downloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<DownloadManager>(singletonComponentImpl, 17));
      this.audioDownloadTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AudioDownloadTracker>(singletonComponentImpl, 16));
      // The database is scoped, so the component never opens a second VelrotorDatabase.
      this.velrotorDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<VelrotorDatabase>(singletonComponentImpl, 21));
      this.audioPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<AudioPreferences>(singletonComponentImpl, 22));
      this.storageProvider = DoubleCheck.provider(new SwitchingProvider<Storage>(singletonComponentImpl, 23));
      this.podcastDaoHelperProvider = DoubleCheck.provider(new SwitchingProvider<PodcastDaoHelper>(singletonComponentImpl, 20));
      this.cacheApiProvider = DoubleCheck.provider(new SwitchingProvider<CacheApi>(singletonComponentImpl, 24));
      // SingleCheck, not DoubleCheck, so the assisted factory is cached without a lock, and
      // concurrent first requests may each build one. Every factory it builds creates workers the
      // same way.
      this.audioFileCleanupWorkerAssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<AudioFileCleanupWorker_AssistedFactory>(singletonComponentImpl, 15));
      // These feature-module providers stay unwrapped. VLModuleFactory receives the providers
      // themselves, so each module request creates a fresh object.
      this.newestIssueModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 26);
      this.sectionModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 27);
      this.publicationModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 28);
      this.youtubeModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 29);
      this.archiveModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 30);
      this.liveFeedModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 31);
      // AudioPlayerManager (id 33) depends on AudioPlayerHelper (id 34). Both are cached, so the
      // manager and every injected field share one helper.
      this.audioPlayerHelperProvider = DoubleCheck.provider(new SwitchingProvider<AudioPlayerHelper>(singletonComponentImpl, 34));
      this.audioPlayerManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioPlayerManager>(singletonComponentImpl, 33));
      this.articleTeaserModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 32);
      this.searchModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 35);
      this.archiveTeaserModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 36);
      this.spacerModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 37);
      this.dFPModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 38);
      // The clicks handler is cached even though the PodcastModule provider below is not, so all
      // podcast modules share one handler.
      this.podcastModuleClicksProvider = DoubleCheck.provider(new SwitchingProvider<PodcastModule.PodcastModuleClicks>(singletonComponentImpl, 40));
      this.podcastModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 39);
      this.webviewModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 41);
      this.mobileEditionModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 42);
      this.appSwitchModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 43);
      this.demoModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 44);
      // Cached factory over the sixteen module providers above; the providers must be assigned
      // before its first get, which initialize() completes first.
      this.provideVLModuleFactoryProvider = DoubleCheck.provider(new SwitchingProvider<VLModuleFactory>(singletonComponentImpl, 25));
      this.kioskTabBarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 46);
      this.myDownloadsTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 47);
      this.liveFeedTabBarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 48);
      this.webViewTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 49);
      this.settingsTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 50);
      this.loginBuyTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 51);
      this.infoTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 52);
      this.helpTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 53);
      this.podcastTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 54);
      this.gDPRTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 55);
      this.bookmarksTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 56);
      this.youtubeTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 57);
      this.appSwitchTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 58);
      this.demoTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 59);
      this.debugTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 60);
      // Cached factory over the fifteen tab bar item providers assigned just above.
      this.tabBarItemFactoryProvider = DoubleCheck.provider(new SwitchingProvider<TabBarItemFactory>(singletonComponentImpl, 45));
      // Left unwrapped because the application receives these providers directly. Wrapping them in
      // DoubleCheck would turn every later get into the same instance.
      this.cSWebviewModuleProvider = new SwitchingProvider<>(singletonComponentImpl, 61);
      this.aboMenuTabbarItemProvider = new SwitchingProvider<>(singletonComponentImpl, 62);
      // Cached, so every fragment receiving ExposeExternalBuy shares one object and the
      // KioskRepository it was built with.
      this.exposeExternalBuyProvider = DoubleCheck.provider(new SwitchingProvider<ExposeExternalBuy>(singletonComponentImpl, 63));
    }

    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> createMapOfStringAndProviderOfWorkerAssistedFactoryOf() {
      // A single entry keyed by the AudioFileCleanupWorker class name; the raw Provider cast
      // bridges the generic types. When WorkManager asks for that worker, the factory looks up
      // this key, gets the cached assisted factory, and creates the worker. Names missing from the
      // map get no worker from this factory.
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.velrotor.reader.base.audio.AudioFileCleanupWorker", (Provider) audioFileCleanupWorkerAssistedFactoryProvider);
    }

    @Override
    public void injectApplicationGenericWrapper(ApplicationGenericWrapper arg0) {
      // Entry point for the application object; runs the field-setting routine and discards its
      // return value.
      injectApplicationGenericWrapper2(arg0);
    }

    @Override
    public void injectAutoDownloadReceiver(AutoDownloadReceiver arg0) {
      // Entry point for the auto-download receiver.
      injectAutoDownloadReceiver2(arg0);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns a new empty set on each call; no module contributes a flag value to it.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public AppPrefs appPrefs() {
      // Exposes the cached AppPrefs to code that reads the component directly. It is the same
      // object injected into activity fields.
      return appPrefsProvider.get();
    }

    @Override
    public Cache cache() {
      // Exposes the cached media cache. The first call builds AppResources, VolatileResources and
      // the media database provider before the cache.
      return provideAudioCacheProvider.get();
    }

    @Override
    public AudioPlayerManager audioPlayerManager() {
      // Exposes the cached AudioPlayerManager. Its first build pulls the manager, helper, a new
      // KioskRepository, the database, DAO helper, audio preferences and download tracker.
      return audioPlayerManagerProvider.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new retained-component builder per call, tied to this application component.
      return new ActivityRetainedCBuilder(singletonComponentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new service builder per call.
      return new ServiceCBuilder(singletonComponentImpl);
    }

    @Override
    public VolatileResources volatileResources() {
      // Exposes the cached VolatileResources, the same object AppResources was built from.
      return provideVolatileResourcesProvider.get();
    }

    /**
     * One class serves every application-wide binding: the id picks the case. Instances are not
     * cached here; caching comes only from the DoubleCheck or SingleCheck wrappers applied in
     * initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // The unchecked (T) casts rely on each provider field pairing its declared type with the
        // matching id. A field paired with the wrong id would fail with ClassCastException where
        // its result is used, not inside this method.
        switch (id) {
          case 0: // com.velrotor.reader.base.utils.VolatileResources
          // Built from the Application. AppResources (case 2) depends on it, so any first
          // AppResources request builds this first.
          return (T) CoreModule_ProvideVolatileResourcesFactory.provideVolatileResources(singletonComponentImpl.coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule));

          case 1: // com.google.android.exoplayer2.upstream.cache.Cache
          // The cache needs AppResources and the media database provider. A first get runs case 2
          // (which runs case 0) and case 3 before building the cache.
          return (T) CoreAudioModule_ProvideAudioCacheFactory.provideAudioCache(singletonComponentImpl.coreAudioModule, singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.audioDatabaseProvider.get());

          case 2: // com.velrotor.reader.base.AppResources
          // Most other cases pull this; once cached, it is the same object everywhere in the
          // graph.
          return (T) CoreModule_ProvideAppResourcesFactory.provideAppResources(singletonComponentImpl.coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), singletonComponentImpl.provideVolatileResourcesProvider.get());

          case 3: // com.google.android.exoplayer2.database.DatabaseProvider
          // Media database provider from the Application. It is shared by the cache (case 1) and
          // the DownloadManager (case 17).
          return (T) CoreAudioModule_ProvideAudioDatabaseProviderFactory.provideAudioDatabaseProvider(singletonComponentImpl.coreAudioModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule));

          case 4: // com.velrotor.reader.base.preferences.AppPrefs
          // Built from CoreModule alone, with no Application argument.
          return (T) CoreModule_ProvideAppPrefFactory.provideAppPref(singletonComponentImpl.coreModule);

          case 5: // com.velrotor.reader.base.network.api.ContentApi
          // ContentApi, AuthenticateApi (case 11) and CacheApi (case 24) are each built from the
          // one cached Retrofit.Builder object plus AppResources.
          return (T) CoreNetworkModule_ProvideContentApiFactory.provideContentApi(singletonComponentImpl.coreNetworkModule, singletonComponentImpl.retrofitBaseProvider.get(), singletonComponentImpl.appResourcesProvider.get());

          case 6: // retrofit2.Retrofit.Builder
          // The first get pulls OkHttpClient (case 7), AppResources (case 2), Moshi.Builder (case
          // 8) and AppPrefs (case 4), and the result is then cached.
          return (T) CoreNetworkModule_ProvideRetrofitBaseFactory.provideRetrofitBase(singletonComponentImpl.coreNetworkModule, singletonComponentImpl.okHttpClientProvider.get(), singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.moshiBuilderProvider.get(), singletonComponentImpl.appPrefsProvider.get());

          case 7: // okhttp3.OkHttpClient
          // The base HTTP client. The audio client (case 19) is derived from this same object.
          return (T) CoreNetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonComponentImpl.coreNetworkModule);

          case 8: // com.squareup.moshi.Moshi.Builder
          return (T) CoreModule_ProvideMoshiBuilderFactory.provideMoshiBuilder(singletonComponentImpl.coreModule);

          case 9: // com.velrotor.reader.base.database.DatabaseHelper
          // Built from CoreModule alone; shared by every repository the component builds.
          return (T) CoreModule_ProvideDatabaseHelperFactory.provideDatabaseHelper(singletonComponentImpl.coreModule);

          case 10: // com.velrotor.reader.base.authenticate.AuthenticateManager
          // Constructed directly here. It calls getKioskRepository, so the manager holds its own
          // KioskRepository. A first get runs AuthenticateApi (case 11 → 6 → 7, 2, 8, 4), then a
          // new KioskRepository (case 5 and case 9), then Navigator and UserPreferences.
          return (T) new AuthenticateManager(singletonComponentImpl.authenticateApiProvider.get(), singletonComponentImpl.getKioskRepository(), singletonComponentImpl.navigatorProvider.get(), singletonComponentImpl.userPreferencesProvider.get(), singletonComponentImpl.appResourcesProvider.get());

          case 11: // com.velrotor.reader.base.authenticate.AuthenticateApi
          // Uses the same cached Retrofit.Builder as cases 5 and 24.
          return (T) CoreNetworkModule_ProvideAuthenticateApiFactory.provideAuthenticateApi(singletonComponentImpl.coreNetworkModule, singletonComponentImpl.retrofitBaseProvider.get(), singletonComponentImpl.appResourcesProvider.get());

          case 12: // com.velrotor.reader.base.navigator.Navigator
          // Built from the Application. Shared by activities, fragments, services and several
          // modules.
          return (T) CoreModule_ProvideNavigatorFactory.provideNavigator(singletonComponentImpl.coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule));

          case 13: // com.velrotor.reader.base.preferences.UserPreferences
          return (T) CoreModule_ProvideUserPreferencesFactory.provideUserPreferences(singletonComponentImpl.coreModule);

          case 14: // com.velrotor.reader.base.ContextHolder
          // Built from the Application; injected only into the application object.
          return (T) CoreModule_ProvideContextHolderFactory.provideContextHolder(singletonComponentImpl.coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule));

          case 15: // com.velrotor.reader.base.audio.AudioFileCleanupWorker_AssistedFactory
          // An anonymous assisted factory: Context and WorkerParameters come from the caller at
          // create time, while the download tracker and a new AudioRepository come from the
          // component. Each create builds a new worker.
          return (T) new AudioFileCleanupWorker_AssistedFactory() {
            @Override
            public AudioFileCleanupWorker create(Context context, WorkerParameters parameters) {
              return new AudioFileCleanupWorker(context, parameters, singletonComponentImpl.audioDownloadTrackerProvider.get(), singletonComponentImpl.getAudioRepository());
            }
          };

          case 16: // com.velrotor.reader.base.audio.download.AudioDownloadTracker
          // Wraps the cached DownloadManager, so the tracker and the download service see one
          // manager.
          return (T) new AudioDownloadTracker(singletonComponentImpl.downloadManagerProvider.get());

          case 17: // com.google.android.exoplayer2.offline.DownloadManager
          // Uses the same Cache object (case 1) and media database provider (case 3) as playback.
          // The data source factory (case 18) brings in the audio HTTP client.
          return (T) CoreAudioModule_ProvideAudioDownloadManagerFactory.provideAudioDownloadManager(singletonComponentImpl.coreAudioModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), singletonComponentImpl.audioDatabaseProvider.get(), singletonComponentImpl.provideAudioCacheProvider.get(), singletonComponentImpl.provideDefaultDataSourceFactoryProvider.get());

          case 18: // com.google.android.exoplayer2.upstream.DefaultDataSource.Factory
          // Pulls the audio HTTP client (case 19), which in turn needs the base client and
          // UserPreferences.
          return (T) CoreAudioModule_ProvideDefaultDataSourceFactoryFactory.provideDefaultDataSourceFactory(singletonComponentImpl.coreAudioModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), singletonComponentImpl.audioHttpClientProvider.get());

          case 19: // okhttp3.OkHttpClient
          // A second OkHttpClient binding, told apart only by its provider field. It is derived
          // from the base client (case 7) and UserPreferences.
          return (T) CoreAudioModule_GetAudioHttpClientFactory.getAudioHttpClient(singletonComponentImpl.coreAudioModule, singletonComponentImpl.okHttpClientProvider.get(), singletonComponentImpl.userPreferencesProvider.get());

          case 20: // com.velrotor.reader.base.database.dao.PodcastDaoHelper
          // Needs the database (case 21), audio preferences (case 22), storage (case 23) and cache
          // (case 1). Any first AudioRepository build triggers all four.
          return (T) new PodcastDaoHelper(singletonComponentImpl.velrotorDatabaseProvider.get(), singletonComponentImpl.audioPreferencesProvider.get(), singletonComponentImpl.storageProvider.get(), singletonComponentImpl.provideAudioCacheProvider.get());

          case 21: // com.velrotor.reader.base.database.VelrotorDatabase
          // Built from CoreModule and the Application.
          return (T) CoreModule_ProvideRoomDatabaseFactory.provideRoomDatabase(singletonComponentImpl.coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule));

          case 22: // com.velrotor.reader.base.preferences.AudioPreferences
          return (T) CoreModule_ProvideAudioPreferencesFactory.provideAudioPreferences(singletonComponentImpl.coreModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule));

          case 23: // com.velrotor.reader.base.utils.storage.Storage
          return (T) CoreModule_ProvideStorageFactory.provideStorage(singletonComponentImpl.coreModule);

          case 24: // com.velrotor.reader.base.network.api.CacheApi
          return (T) CoreNetworkModule_ProvideCacheApiFactory.provideCacheApi(singletonComponentImpl.coreNetworkModule, singletonComponentImpl.retrofitBaseProvider.get(), singletonComponentImpl.appResourcesProvider.get());

          case 25: // com.velrotor.reader.base.modules.factory.VLModuleFactory
          // Receives sixteen module providers rather than instances. None of them is wrapped, so
          // every get the factory makes yields a new module object.
          return (T) VLModuleFactoryProvider_ProvideVLModuleFactoryProviderFactory.provideVLModuleFactoryProvider(singletonComponentImpl.vLModuleFactoryProvider, singletonComponentImpl.newestIssueModuleProvider, singletonComponentImpl.sectionModuleProvider, singletonComponentImpl.publicationModuleProvider, singletonComponentImpl.youtubeModuleProvider, singletonComponentImpl.archiveModuleProvider, singletonComponentImpl.liveFeedModuleProvider, singletonComponentImpl.articleTeaserModuleProvider, singletonComponentImpl.searchModuleProvider, singletonComponentImpl.archiveTeaserModuleProvider, singletonComponentImpl.spacerModuleProvider, singletonComponentImpl.dFPModuleProvider, singletonComponentImpl.podcastModuleProvider, singletonComponentImpl.webviewModuleProvider, singletonComponentImpl.mobileEditionModuleProvider, singletonComponentImpl.appSwitchModuleProvider, singletonComponentImpl.demoModuleProvider);

          case 26: // dk.velrotor.newest_issue.NewestIssueModule
          // Constructor arguments first, then member injection of UserPreferences. Callers only
          // see the module after both steps.
          return (T) singletonComponentImpl.injectNewestIssueModule2(NewestIssueModule_Factory.newInstance(singletonComponentImpl.getKioskRepository(), singletonComponentImpl.getOpenCatalogHelper(), singletonComponentImpl.databaseHelperProvider.get()));

          case 27: // dk.velrotor.section.SectionModule
          // A new module per get, with its own new KioskRepository and OpenCatalogHelper.
          return (T) new SectionModule(singletonComponentImpl.getKioskRepository(), singletonComponentImpl.getOpenCatalogHelper());

          case 28: // dk.velrotor.publication.PublicationModule
          // Built with new repository and helper objects, then given cached resources and manager
          // by injectPublicationModule2.
          return (T) singletonComponentImpl.injectPublicationModule2(PublicationModule_Factory.newInstance(singletonComponentImpl.getKioskRepository(), singletonComponentImpl.getOpenCatalogHelper()));

          case 29: // dk.velrotor.youtube.kiosk.YoutubeModule
          // No dependencies; a new instance per get.
          return (T) new YoutubeModule();

          case 30: // dk.velrotor.archive.ArchiveModule
          // A new module per get over a new repository and helper.
          return (T) new ArchiveModule(singletonComponentImpl.getKioskRepository(), singletonComponentImpl.getOpenCatalogHelper());

          case 31: // dk.velrotor.live_feed.LiveFeedModule
          // Built with the cached Navigator, then member-injected with the cached
          // AuthenticateManager.
          return (T) singletonComponentImpl.injectLiveFeedModule2(LiveFeedModule_Factory.newInstance(singletonComponentImpl.navigatorProvider.get()));

          case 32: // dk.velrotor.article_teaser.ArticleTeaserModule
          // Takes AudioPlayerManager plus new teaser, kiosk, helper and audio repository objects.
          // Its own teaser repository, the one inside the kiosk repository and the one inside the
          // audio repository are three separate objects.
          return (T) new ArticleTeaserModule(singletonComponentImpl.audioPlayerManagerProvider.get(), singletonComponentImpl.getTeaserRepository(), singletonComponentImpl.getKioskRepository(), singletonComponentImpl.getOpenCatalogHelper(), singletonComponentImpl.getAudioRepository());

          case 33: // com.velrotor.reader.base.audio.utils.AudioPlayerManager
          // Constructed directly with seven arguments. It pulls a new KioskRepository and
          // otherwise only cached objects, including the AudioPlayerHelper (case 34).
          return (T) new AudioPlayerManager(singletonComponentImpl.authenticateManagerProvider.get(), singletonComponentImpl.audioPlayerHelperProvider.get(), singletonComponentImpl.getKioskRepository(), singletonComponentImpl.velrotorDatabaseProvider.get(), singletonComponentImpl.podcastDaoHelperProvider.get(), singletonComponentImpl.audioPreferencesProvider.get(), singletonComponentImpl.audioDownloadTrackerProvider.get());

          case 34: // com.velrotor.reader.base.audio.AudioPlayerHelper
          // Receives the Application and a new AudioRepository. Because the helper is cached, the
          // repository it holds is created once for the component.
          return (T) new AudioPlayerHelper(singletonComponentImpl.provideAudioCacheProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule), singletonComponentImpl.audioPreferencesProvider.get(), singletonComponentImpl.getAudioRepository(), singletonComponentImpl.audioDownloadTrackerProvider.get(), singletonComponentImpl.velrotorDatabaseProvider.get());

          case 35: // dk.velrotor.search.SearchModule
          // A new module per get; only the OpenCatalogHelper is new, the rest cached.
          return (T) new SearchModule(singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.contentApiProvider.get(), singletonComponentImpl.getOpenCatalogHelper());

          case 36: // dk.velrotor.archive_teaser.ArchiveTeaserModule
          // The only caller of getArchiveTeaserRepository, so each module gets its own archive
          // repository.
          return (T) new ArchiveTeaserModule(singletonComponentImpl.getArchiveTeaserRepository(), singletonComponentImpl.getOpenCatalogHelper());

          case 37: // dk.velrotor.spacer.SpacerModule
          // No dependencies; a new instance per get.
          return (T) new SpacerModule();

          case 38: // dk.velrotor.dfp.DFPModule
          // The only case here using the plain Context binding rather than the Application.
          return (T) new DFPModule(ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationContextModule), singletonComponentImpl.getKioskRepository());

          case 39: // com.velrotor.reader.audio.universe.module.PodcastModule
          // A new PodcastModule per get. Every instance shares the cached clicks handler (case 40)
          // and, after injectPodcastModule2, the cached AudioPlayerManager.
          return (T) singletonComponentImpl.injectPodcastModule2(PodcastModule_Factory.newInstance(singletonComponentImpl.getAudioRepository(), singletonComponentImpl.audioPreferencesProvider.get(), singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.navigatorProvider.get(), singletonComponentImpl.podcastModuleClicksProvider.get()));

          case 40: // com.velrotor.reader.audio.universe.module.PodcastModule.PodcastModuleClicks
          // Built from PodcastHiltModule and cached by DoubleCheck in initialize().
          return (T) PodcastHiltModule_ProvidePodcastModuleClicksInterfaceFactory.providePodcastModuleClicksInterface(singletonComponentImpl.podcastHiltModule);

          case 41: // dk.velrotor.webview.WebviewModule
          // No dependencies; a new instance per get.
          return (T) new WebviewModule();

          case 42: // dk.velrotor.mobile_edition.MobileEditionModule
          // A new module per get. Its TeaserRepository and the one inside its KioskRepository are
          // separate objects.
          return (T) new MobileEditionModule(singletonComponentImpl.getOpenCatalogHelper(), singletonComponentImpl.getKioskRepository(), singletonComponentImpl.getTeaserRepository());

          case 43: // dk.velrotor.app_switch.AppSwitchModule
          // No dependencies; a new instance per get.
          return (T) new AppSwitchModule();

          case 44: // dk.velrotor.demo.DemoModule
          // A new module over a new helper and a new repository.
          return (T) new DemoModule(singletonComponentImpl.getOpenCatalogHelper(), singletonComponentImpl.getKioskRepository());

          case 45: // com.velrotor.reader.base.modules.factory.TabBarItemFactory
          // Receives fifteen tab bar item providers (ids 46 to 60). Each is unwrapped, so items
          // come out new on every get.
          return (T) VlTabBarFactoryProvider_ProvideTabbarFactoryFactory.provideTabbarFactory(singletonComponentImpl.vlTabBarFactoryProvider, singletonComponentImpl.kioskTabBarItemProvider, singletonComponentImpl.myDownloadsTabbarItemProvider, singletonComponentImpl.liveFeedTabBarItemProvider, singletonComponentImpl.webViewTabbarItemProvider, singletonComponentImpl.settingsTabbarItemProvider, singletonComponentImpl.loginBuyTabbarItemProvider, singletonComponentImpl.infoTabbarItemProvider, singletonComponentImpl.helpTabbarItemProvider, singletonComponentImpl.podcastTabbarItemProvider, singletonComponentImpl.gDPRTabbarItemProvider, singletonComponentImpl.bookmarksTabbarItemProvider, singletonComponentImpl.youtubeTabbarItemProvider, singletonComponentImpl.appSwitchTabbarItemProvider, singletonComponentImpl.demoTabbarItemProvider, singletonComponentImpl.debugTabbarItemProvider);

          case 46: // dk.velrotor.news_modules.tabbar.KioskTabBarItem
          // Cases 46 to 60 construct tab bar items with no arguments; each get returns a new
          // object.
          return (T) new KioskTabBarItem();

          case 47: // dk.velrotor.news_modules.tabbar.MyDownloadsTabbarItem
          return (T) new MyDownloadsTabbarItem();

          case 48: // dk.velrotor.news_modules.LiveFeedTabBarItem
          return (T) new LiveFeedTabBarItem();

          case 49: // dk.velrotor.news_modules.tabbar.WebViewTabbarItem
          return (T) new WebViewTabbarItem();

          case 50: // dk.velrotor.news_modules.tabbar.SettingsTabbarItem
          return (T) new SettingsTabbarItem();

          case 51: // dk.velrotor.news_modules.tabbar.LoginBuyTabbarItem
          return (T) new LoginBuyTabbarItem();

          case 52: // dk.velrotor.news_modules.tabbar.InfoTabbarItem
          return (T) new InfoTabbarItem();

          case 53: // dk.velrotor.news_modules.tabbar.HelpTabbarItem
          return (T) new HelpTabbarItem();

          case 54: // dk.velrotor.news_modules.tabbar.PodcastTabbarItem
          return (T) new PodcastTabbarItem();

          case 55: // dk.velrotor.news_modules.tabbar.GDPRTabbarItem
          return (T) new GDPRTabbarItem();

          case 56: // dk.velrotor.news_modules.tabbar.BookmarksTabbarItem
          return (T) new BookmarksTabbarItem();

          case 57: // dk.velrotor.news_modules.tabbar.YoutubeTabbarItem
          return (T) new YoutubeTabbarItem();

          case 58: // dk.velrotor.news_modules.tabbar.AppSwitchTabbarItem
          return (T) new AppSwitchTabbarItem();

          case 59: // dk.velrotor.news_modules.tabbar.DemoTabbarItem
          return (T) new DemoTabbarItem();

          case 60: // dk.velrotor.news_modules.tabbar.DebugTabbarItem
          return (T) new DebugTabbarItem();

          case 61: // de.jalderel.areader.application.sollazo.CSWebviewModule
          // Constructed, then member-injected with the cached TabBarItemFactory before being
          // returned.
          return (T) singletonComponentImpl.injectCSWebviewModule2(CSWebviewModule_Factory.newInstance());

          case 62: // jalvabex.AboMenuTabbarItem
          // No dependencies; a new instance per get on the provider held by the application
          // object.
          return (T) new AboMenuTabbarItem();

          case 63: // com.velrotor.reader.ui.ExposeExternalBuy
          // Built once thanks to DoubleCheck, with its own new KioskRepository and the cached
          // AppResources.
          return (T) new ExposeExternalBuy(singletonComponentImpl.getKioskRepository(), singletonComponentImpl.appResourcesProvider.get());

          // An id outside 0 to 63 means a mismatch in initialize() and throws AssertionError
          // carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained-activity component. It holds one lifecycle object and hands out activity builders;
   * every activity component built from it shares this instance as parent.
   */
  private static final class ActivityRetainedCImpl extends ApplicationGenericWrapper_HiltComponents.ActivityRetainedC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;

      // Providers are wired inside the constructor, so the lifecycle provider exists before any
      // caller can reach this component.
      initialize();
    }

    private void initialize() {
      // Cached per retained component: repeated lifecycle requests on one component return the
      // same object, and a new retained component gets a new one.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Passes itself as the retained parent of every activity component it spawns.
      return new ActivityCBuilder(singletonComponentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle object through case 0; later calls return the cached
      // one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch pattern as the application-wide provider, with a single case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // Creates a new lifecycle object; the DoubleCheck wrapper in initialize() limits this to
          // one per component.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // Any id other than 0 throws AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-view-model component. It holds one unscoped provider per view-model type, each reading its
   * dependencies from the application-wide component.
   */
  private static final class ViewModelCImpl extends ApplicationGenericWrapper_HiltComponents.ViewModelC {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<AudioPlayerUIViewModel> audioPlayerUIViewModelProvider;

    private Provider<AudioQueueViewModel> audioQueueViewModelProvider;

    private Provider<AudioUniverseViewModel> audioUniverseViewModelProvider;

    private Provider<Consent3SharedViewModel> consent3SharedViewModelProvider;

    private Provider<ConsentSharedViewModel> consentSharedViewModelProvider;

    private Provider<DynamicActivityViewModel> dynamicActivityViewModelProvider;

    private Provider<FloatingAudioPlayerViewModel> floatingAudioPlayerViewModelProvider;

    private Provider<PodcastOverviewViewModel> podcastOverviewViewModelProvider;

    private Provider<StandardLoginFragmentViewModel> standardLoginFragmentViewModelProvider;

    private Provider<VLModuleContainerViewModel> vLModuleContainerViewModelProvider;

    private ViewModelCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // The SavedStateHandle goes to initialize(), but none of the ten provider cases passes it to
      // a view model.
      initialize(savedStateHandleParam);
    }

    @CanIgnoreReturnValue
    private VLModuleContainerViewModel injectVLModuleContainerViewModel2(
        VLModuleContainerViewModel instance) {
      // Run by provider case 9 right after construction; sets the cached AppResources.
      VLModuleContainerViewModel_MembersInjector.injectAppResources(instance, singletonComponentImpl.appResourcesProvider.get());
      return instance;
    }

    /**
     * No provider here is wrapped, so each get builds a new view model. Ids 0 to 9 must match the
     * switch cases below.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.audioPlayerUIViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.audioQueueViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.audioUniverseViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.consent3SharedViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.consentSharedViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.dynamicActivityViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.floatingAudioPlayerViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.podcastOverviewViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.standardLoginFragmentViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.vLModuleContainerViewModelProvider = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 9);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on each call, with ten entries keyed by view-model class name. Guava's
      // builder throws at build() on a duplicate key. For example, the
      // StandardLoginFragmentViewModel key maps to id 8, which constructs it from the cached
      // AuthenticateManager, AppResources and UserPreferences.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(10)
          .put("com.velrotor.reader.base.audio.player.AudioPlayerUIViewModel", ((Provider) audioPlayerUIViewModelProvider))
          .put("com.velrotor.reader.audio.universe.queue.AudioQueueViewModel", ((Provider) audioQueueViewModelProvider))
          .put("com.velrotor.reader.audio.universe.AudioUniverseViewModel", ((Provider) audioUniverseViewModelProvider))
          .put("com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel", ((Provider) consent3SharedViewModelProvider))
          .put("com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel", ((Provider) consentSharedViewModelProvider))
          .put("com.velrotor.reader.DynamicActivityViewModel", ((Provider) dynamicActivityViewModelProvider))
          .put("com.velrotor.reader.base.audio.FloatingAudioPlayerViewModel", ((Provider) floatingAudioPlayerViewModelProvider))
          .put("com.velrotor.reader.audio.universe.overview.PodcastOverviewViewModel", ((Provider) podcastOverviewViewModelProvider))
          .put("com.velrotor.reader.login.StandardLoginFragmentViewModel", ((Provider) standardLoginFragmentViewModelProvider))
          .put("com.velrotor.reader.base.modules.VLModuleContainerViewModel", ((Provider) vLModuleContainerViewModelProvider))
          .build();
    }

    /**
     * Id-switch provider for view models. It holds this component and its ancestors, though every
     * case reads only the application-wide component or this component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Each case constructs a new view model; nothing is cached, so two gets on one provider
        // give two objects.
        switch (id) {
          case 0: // com.velrotor.reader.base.audio.player.AudioPlayerUIViewModel
          // Gets a new AudioRepository plus the cached helper and navigator.
          return (T) new AudioPlayerUIViewModel(singletonComponentImpl.getAudioRepository(), singletonComponentImpl.audioPlayerHelperProvider.get(), singletonComponentImpl.navigatorProvider.get());

          case 1: // com.velrotor.reader.audio.universe.queue.AudioQueueViewModel
          // A new AudioRepository; the AudioPlayerManager and AudioPlayerHelper are the cached
          // shared ones.
          return (T) new AudioQueueViewModel(singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.audioPreferencesProvider.get(), singletonComponentImpl.getAudioRepository(), singletonComponentImpl.audioPlayerHelperProvider.get(), singletonComponentImpl.audioPlayerManagerProvider.get());

          case 2: // com.velrotor.reader.audio.universe.AudioUniverseViewModel
          // A new AudioRepository with cached preferences, resources and navigator.
          return (T) new AudioUniverseViewModel(singletonComponentImpl.getAudioRepository(), singletonComponentImpl.audioPreferencesProvider.get(), singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.navigatorProvider.get());

          case 3: // com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel
          // Cases 3 and 4 each take only the cached AppResources.
          return (T) new Consent3SharedViewModel(singletonComponentImpl.appResourcesProvider.get());

          case 4: // com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel
          return (T) new ConsentSharedViewModel(singletonComponentImpl.appResourcesProvider.get());

          case 5: // com.velrotor.reader.DynamicActivityViewModel
          // Both arguments are cached, so every instance of this view model shares the manager and
          // helper with the rest of the app.
          return (T) new DynamicActivityViewModel(singletonComponentImpl.audioPlayerManagerProvider.get(), singletonComponentImpl.audioPlayerHelperProvider.get());

          case 6: // com.velrotor.reader.base.audio.FloatingAudioPlayerViewModel
          // No constructor arguments.
          return (T) new FloatingAudioPlayerViewModel();

          case 7: // com.velrotor.reader.audio.universe.overview.PodcastOverviewViewModel
          // Six cached dependencies; no new repository is built for this view model.
          return (T) new PodcastOverviewViewModel(singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.audioPlayerManagerProvider.get(), singletonComponentImpl.audioPlayerHelperProvider.get(), singletonComponentImpl.podcastDaoHelperProvider.get(), singletonComponentImpl.navigatorProvider.get(), singletonComponentImpl.audioPreferencesProvider.get());

          case 8: // com.velrotor.reader.login.StandardLoginFragmentViewModel
          // All three arguments are cached objects.
          return (T) new StandardLoginFragmentViewModel(singletonComponentImpl.authenticateManagerProvider.get(), singletonComponentImpl.appResourcesProvider.get(), singletonComponentImpl.userPreferencesProvider.get());

          case 9: // com.velrotor.reader.base.modules.VLModuleContainerViewModel
          // Constructed with the cached VLModuleFactory, then member-injected with AppResources
          // before being returned.
          return (T) viewModelCImpl.injectVLModuleContainerViewModel2(VLModuleContainerViewModel_Factory.newInstance(singletonComponentImpl.provideVLModuleFactoryProvider.get()));

          // Any id outside 0 to 9 throws AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
