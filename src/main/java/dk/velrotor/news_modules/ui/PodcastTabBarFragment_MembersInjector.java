/*
 * Fills PodcastTabBarFragment's navigator and appResources fields from two providers. Each
 * injectMembers call takes one value from each provider, navigator first, and passes it to the
 * static setters. The setters write the package-visible fields directly and can also be called on
 * their own.
 */
package dk.velrotor.news_modules.ui;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.navigator.Navigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PodcastTabBarFragment_MembersInjector implements MembersInjector<PodcastTabBarFragment> {
  // Queried on every injectMembers call, so a provider that creates new objects gives each
  // injection its own Navigator.
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppResources> appResourcesProvider;

  public PodcastTabBarFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<AppResources> appResourcesProvider) {
    this.navigatorProvider = navigatorProvider;
    this.appResourcesProvider = appResourcesProvider;
  }

  // Used in place of the constructor; it only stores the providers and requests no values yet.
  public static MembersInjector<PodcastTabBarFragment> create(
      Provider<Navigator> navigatorProvider, Provider<AppResources> appResourcesProvider) {
    return new PodcastTabBarFragment_MembersInjector(navigatorProvider, appResourcesProvider);
  }

  @Override
  public void injectMembers(PodcastTabBarFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
    injectAppResources(instance, appResourcesProvider.get());
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.ui.PodcastTabBarFragment.navigator")
  public static void injectNavigator(PodcastTabBarFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.ui.PodcastTabBarFragment.appResources")
  public static void injectAppResources(PodcastTabBarFragment instance, AppResources appResources) {
    instance.appResources = appResources;
  }
}
