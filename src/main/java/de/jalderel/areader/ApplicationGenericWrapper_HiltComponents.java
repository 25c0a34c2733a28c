/*
 * Declares the Dagger component tree for the application, with SingletonC as the root; each
 * builder module at the end hangs one subcomponent under the component that installs it, giving
 * SingletonC over ActivityRetainedC and ServiceC, ActivityRetainedC over ActivityC and ViewModelC,
 * ActivityC over FragmentC and ViewC, and FragmentC over ViewWithFragmentC. A child sees every
 * binding of its ancestors, and each scope annotation caches matching bindings once per component
 * instance. Every injector interface a component implements adds that type's inject method, and
 * the builder entry points are how Hilt's managers reach the next level, so components are created
 * top down.
 */
package de.jalderel.areader;

import jalvabex.AboMenuFragment_GeneratedInjector;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.velrotor.reader.DebugSettingsActivity_GeneratedInjector;
import com.velrotor.reader.DynamicActivityViewModel_HiltModules;
import com.velrotor.reader.DynamicActivity_GeneratedInjector;
import com.velrotor.reader.ImageGalleryActivity_GeneratedInjector;
import com.velrotor.reader.SplashScreenActivity_GeneratedInjector;
import com.velrotor.reader.SpreadActivity_GeneratedInjector;
import com.velrotor.reader.audio.universe.AudioUniverseFragment_GeneratedInjector;
import com.velrotor.reader.audio.universe.AudioUniverseViewModel_HiltModules;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewActivity_GeneratedInjector;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewFragment_GeneratedInjector;
import com.velrotor.reader.audio.universe.overview.PodcastOverviewViewModel_HiltModules;
import com.velrotor.reader.audio.universe.queue.AudioQueueActivity_GeneratedInjector;
import com.velrotor.reader.audio.universe.queue.AudioQueueFragment_GeneratedInjector;
import com.velrotor.reader.audio.universe.queue.AudioQueueViewModel_HiltModules;
import com.velrotor.reader.base.BaseFragment_GeneratedInjector;
import com.velrotor.reader.base.BaseKtActivity_GeneratedInjector;
import com.velrotor.reader.base.audio.AudioFileCleanupWorker_HiltModule;
import com.velrotor.reader.base.audio.FloatingAudioPlayerViewModel_HiltModules;
import com.velrotor.reader.base.audio.download.AudioDownloadQueueService_GeneratedInjector;
import com.velrotor.reader.base.audio.download.AudioDownloadService_GeneratedInjector;
import com.velrotor.reader.base.audio.player.AudioPlayerUIBottomSheet_GeneratedInjector;
import com.velrotor.reader.base.audio.player.AudioPlayerUIViewModel_HiltModules;
import com.velrotor.reader.base.audio.utils.AudioStreamingService_GeneratedInjector;
import com.velrotor.reader.base.di.CoreAudioModule;
import com.velrotor.reader.base.di.CoreEntryPoint;
import com.velrotor.reader.base.di.CoreModule;
import com.velrotor.reader.base.di.CoreNetworkModule;
import com.velrotor.reader.base.modules.VLModuleContainerViewModel_HiltModules;
import com.velrotor.reader.base.network.AutoDownloadReceiver_GeneratedInjector;
import com.velrotor.reader.base.network.DownloadJobService_GeneratedInjector;
import com.velrotor.reader.base.network.DownloadService_GeneratedInjector;
import com.velrotor.reader.login.StandardLoginFragmentViewModel_HiltModules;
import com.velrotor.reader.login.StandardLoginFragment_GeneratedInjector;
import com.velrotor.reader.onboarding.local.OnboardingActivity_GeneratedInjector;
import com.velrotor.reader.onboarding.url.OnboardingUrl_GeneratedInjector;
import com.velrotor.reader.ui.ArticlesActivity_GeneratedInjector;
import com.velrotor.reader.ui.BuyFragment_GeneratedInjector;
import com.velrotor.reader.ui.LoginBuyActivity_GeneratedInjector;
import com.velrotor.reader.ui.PagesOverviewActivity_GeneratedInjector;
import com.velrotor.reader.ui.SectionsOverviewActivity_GeneratedInjector;
import com.velrotor.reader.ui.SubscriptionFragment_GeneratedInjector;
import com.velrotor.reader.ui.VoucherFragment_GeneratedInjector;
import com.velrotor.reader.ui.WebActivity_GeneratedInjector;
import com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel_HiltModules;
import com.velrotor.reader.ui.tracking.consent.ConsentSharedViewModel_HiltModules;

import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import dk.velrotor.bookmarks.BookmarksFragment_GeneratedInjector;
import dk.velrotor.demo.DemoFragment_GeneratedInjector;
import dk.velrotor.live_feed.tabbaritem.LiveFeedContentFragment_GeneratedInjector;
import dk.velrotor.live_feed.tabbaritem.LiveFeedFragment_GeneratedInjector;
import dk.velrotor.my_downloads.MyDownloadsFragment_GeneratedInjector;
import dk.velrotor.news_modules.BaseModuleContainer_GeneratedInjector;
import dk.velrotor.news_modules.MenuTabBarFragment_GeneratedInjector;
import dk.velrotor.news_modules.ModulesPagesContainer_GeneratedInjector;
import dk.velrotor.news_modules.UniverseActivity_GeneratedInjector;
import dk.velrotor.news_modules.di.PodcastHiltModule;
import dk.velrotor.news_modules.di.VLModuleFactoryProvider;
import dk.velrotor.news_modules.di.VlTabBarFactoryProvider;
import dk.velrotor.news_modules.ui.HelpTabBarFragment_GeneratedInjector;
import dk.velrotor.news_modules.ui.InfoTabBarFragment_GeneratedInjector;
import dk.velrotor.news_modules.ui.PodcastTabBarFragment_GeneratedInjector;
import dk.velrotor.news_modules.ui.VersionPreferenceFragment_GeneratedInjector;
import dk.velrotor.news_modules.ui.settings.SettingsTabBarFragment_GeneratedInjector;
import dk.velrotor.webview.WebViewModuleContainer_GeneratedInjector;
import dk.velrotor.youtube.tabbar.YoutubeTabBarFragment_GeneratedInjector;

import java.util.Set;

import javax.inject.Singleton;

/**
 * Holds no state of its own; it only groups the nested components and modules so Dagger processes
 * them as one tree.
 */
public final class ApplicationGenericWrapper_HiltComponents {
  /**
   * Private, so the holder is never instantiated and only its nested types are used.
   */
  private ApplicationGenericWrapper_HiltComponents() {
  }

  /**
   * Leaf component for views attached inside a fragment; with no modules it adds only the view
   * scope and sees FragmentC, ActivityC and higher bindings through its parent.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
  }

  /**
   * One instance per fragment, so FragmentScoped bindings are shared only within it, and each
   * fragment injector interface listed adds that fragment's inject method. Its builder module
   * makes ViewWithFragmentC's builder a binding here, which
   * ViewWithFragmentComponentBuilderEntryPoint exposes.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements AboMenuFragment_GeneratedInjector, AudioUniverseFragment_GeneratedInjector, PodcastOverviewFragment_GeneratedInjector, AudioQueueFragment_GeneratedInjector, BaseFragment_GeneratedInjector, AudioPlayerUIBottomSheet_GeneratedInjector, StandardLoginFragment_GeneratedInjector, BuyFragment_GeneratedInjector, SubscriptionFragment_GeneratedInjector, VoucherFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, BookmarksFragment_GeneratedInjector, DemoFragment_GeneratedInjector, LiveFeedContentFragment_GeneratedInjector, LiveFeedFragment_GeneratedInjector, MyDownloadsFragment_GeneratedInjector, BaseModuleContainer_GeneratedInjector, MenuTabBarFragment_GeneratedInjector, ModulesPagesContainer_GeneratedInjector, HelpTabBarFragment_GeneratedInjector, InfoTabBarFragment_GeneratedInjector, PodcastTabBarFragment_GeneratedInjector, VersionPreferenceFragment_GeneratedInjector, SettingsTabBarFragment_GeneratedInjector, WebViewModuleContainer_GeneratedInjector, YoutubeTabBarFragment_GeneratedInjector {
  }

  /**
   * Leaf component for views whose parent is ActivityC directly; like ViewWithFragmentC it carries
   * only the view scope, and being a sibling of FragmentC it cannot see fragment bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * Created per view model beneath ActivityRetainedC. Each of the ten view model BindsModules here
   * pairs with the KeyModule of the same view model in ActivityRetainedC: the key set there tells
   * Hilt's view model factory which classes it handles, and the bindings here, reached through
   * ViewModelFactoriesEntryPoint, supply the instances, so adding a view model needs an entry in
   * both lists. ViewModelScoped bindings are shared only within one view model's component.
   */
  @Subcomponent(
      modules = {
          AudioPlayerUIViewModel_HiltModules.BindsModule.class,
          AudioQueueViewModel_HiltModules.BindsModule.class,
          AudioUniverseViewModel_HiltModules.BindsModule.class,
          Consent3SharedViewModel_HiltModules.BindsModule.class,
          ConsentSharedViewModel_HiltModules.BindsModule.class,
          DynamicActivityViewModel_HiltModules.BindsModule.class,
          FloatingAudioPlayerViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          PodcastOverviewViewModel_HiltModules.BindsModule.class,
          StandardLoginFragmentViewModel_HiltModules.BindsModule.class,
          VLModuleContainerViewModel_HiltModules.BindsModule.class,
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  }

  /**
   * One instance per activity, a child of ActivityRetainedC, so retained and singleton bindings
   * are visible while ActivityScoped ones are rebuilt with each new activity component. Its
   * builder modules place FragmentC and ViewC builders here, which
   * FragmentComponentBuilderEntryPoint and ViewComponentBuilderEntryPoint expose to fragments and
   * views.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements DebugSettingsActivity_GeneratedInjector, DynamicActivity_GeneratedInjector, ImageGalleryActivity_GeneratedInjector, SplashScreenActivity_GeneratedInjector, SpreadActivity_GeneratedInjector, PodcastOverviewActivity_GeneratedInjector, AudioQueueActivity_GeneratedInjector, BaseKtActivity_GeneratedInjector, OnboardingActivity_GeneratedInjector, OnboardingUrl_GeneratedInjector, ArticlesActivity_GeneratedInjector, LoginBuyActivity_GeneratedInjector, PagesOverviewActivity_GeneratedInjector, SectionsOverviewActivity_GeneratedInjector, WebActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, UniverseActivity_GeneratedInjector {
    // Resolvable here because ViewModelCBuilderModule is installed in the parent
    // ActivityRetainedC; Hilt's view model factory calls it to start one ViewModelC per view model
    // it creates.
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    // The KeySet qualifier matches the one on each KeyModule provider, so this returns the
    // multibound set contributed by the KeyModules in ActivityRetainedC, including the keys
    // supplied by the two consent ProvideFactory classes.
    @Override
    @HiltViewModelMap.KeySet
    public abstract Set<String> getViewModelKeys();
  }

  /**
   * One instance spans every ActivityC created for the same activity across configuration changes,
   * so ActivityRetainedScoped bindings survive recreation. It holds the KeyModules that feed the
   * view model key set and the builders for ActivityC and ViewModelC, while the lifecycle module
   * and ActivityRetainedLifecycleEntryPoint expose the retained lifecycle.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AudioPlayerUIViewModel_HiltModules.KeyModule.class,
          AudioQueueViewModel_HiltModules.KeyModule.class,
          AudioUniverseViewModel_HiltModules.KeyModule.class,
          Consent3SharedViewModel_HiltModules.KeyModule.class,
          ConsentSharedViewModel_HiltModules.KeyModule.class,
          DynamicActivityViewModel_HiltModules.KeyModule.class,
          FloatingAudioPlayerViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          PodcastOverviewViewModel_HiltModules.KeyModule.class,
          StandardLoginFragmentViewModel_HiltModules.KeyModule.class,
          VLModuleContainerViewModel_HiltModules.KeyModule.class,
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  }

  /**
   * One instance per service, with SingletonC as parent, so services see singleton bindings but
   * nothing activity level; it installs no modules and serves the five service injectors under the
   * ServiceScoped scope.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements AudioDownloadQueueService_GeneratedInjector, AudioDownloadService_GeneratedInjector, AudioStreamingService_GeneratedInjector, DownloadJobService_GeneratedInjector, DownloadService_GeneratedInjector, ServiceComponent, GeneratedComponent {
  }

  /**
   * Root and only Component here, created once for the application, so Singleton bindings live as
   * long as it does. ApplicationContextModule supplies the application Context to every
   * descendant, and the two builder modules make ActivityRetainedC and ServiceC builders available
   * through the matching entry points. Implementing ApplicationGenericWrapper_GeneratedInjector
   * gives it the method that injects the application object, and the AutoDownloadReceiver injector
   * is also served at this level.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AudioFileCleanupWorker_HiltModule.class,
          CoreAudioModule.class,
          CoreModule.class,
          CoreNetworkModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          PodcastHiltModule.class,
          VLModuleFactoryProvider.class,
          VlTabBarFactoryProvider.class,
      }
  )
  @Singleton
  public abstract static class SingletonC implements CoreEntryPoint, AutoDownloadReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, ApplicationGenericWrapper_GeneratedInjector {
  }

  /**
   * Listing ViewWithFragmentC as a subcomponent makes its builder a binding inside FragmentC,
   * which installs this module; DisableInstallInCheck exempts it from Hilt's InstallIn requirement
   * because it is attached by direct reference.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  interface ViewWithFragmentCBuilderModule {
  }

  /**
   * Installed by ActivityC, which makes FragmentC a child of the activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  interface FragmentCBuilderModule {
  }

  /**
   * Installed by ActivityC beside FragmentCBuilderModule, which makes ViewC a sibling of FragmentC
   * rather than its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  interface ViewCBuilderModule {
  }

  /**
   * Installed by ActivityRetainedC rather than ActivityC, so view model components see retained
   * and singleton bindings but no activity bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  interface ViewModelCBuilderModule {
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is created beneath the retained component
   * that survives recreation.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  interface ActivityCBuilderModule {
  }

  /**
   * Installed by SingletonC, so ActivityRetainedC builders come from the application-wide
   * component.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  interface ActivityRetainedCBuilderModule {
  }

  /**
   * Installed by SingletonC, which makes ServiceC a direct child of the root and a sibling of
   * ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  interface ServiceCBuilderModule {
  }
}
