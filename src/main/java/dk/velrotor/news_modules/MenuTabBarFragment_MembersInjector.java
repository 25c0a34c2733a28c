/*
 * Fills MenuTabBarFragment's tab-bar item factory, app resources and authenticate manager fields
 * from three providers. The constructor, or create, stores the providers. injectMembers then pulls
 * one value from each provider and writes it through the matching static setter. Other code can
 * also call a setter on its own to set a single field.
 */
package dk.velrotor.news_modules;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.modules.factory.TabBarItemFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MenuTabBarFragment_MembersInjector implements MembersInjector<MenuTabBarFragment> {
  // Kept as providers rather than values, so nothing is fetched until injectMembers runs.
  private final Provider<TabBarItemFactory> tabbarItemFactoryProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public MenuTabBarFragment_MembersInjector(Provider<TabBarItemFactory> tabbarItemFactoryProvider,
      Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.tabbarItemFactoryProvider = tabbarItemFactoryProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<MenuTabBarFragment> create(
      Provider<TabBarItemFactory> tabbarItemFactoryProvider,
      Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new MenuTabBarFragment_MembersInjector(tabbarItemFactoryProvider, appResourcesProvider, authenticateManagerProvider);
  }

  // Calls get on every provider each time it runs, so injecting twice asks each provider again;
  // whether that yields new objects depends on the provider.
  @Override
  public void injectMembers(MenuTabBarFragment instance) {
    injectTabbarItemFactory(instance, tabbarItemFactoryProvider.get());
    injectAppResources(instance, appResourcesProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  // Writes the field directly, so the field must stay non-private and visible from this package.
  // The annotation records which field this setter targets.
  @InjectedFieldSignature("dk.velrotor.news_modules.MenuTabBarFragment.appResources")
  public static void injectAppResources(MenuTabBarFragment instance, AppResources appResources) {
    instance.appResources = appResources;
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.MenuTabBarFragment.authenticateManager")
  public static void injectAuthenticateManager(MenuTabBarFragment instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.MenuTabBarFragment.tabbarItemFactory")
  public static void injectTabbarItemFactory(MenuTabBarFragment instance,
      TabBarItemFactory tabbarItemFactory) {
    instance.tabbarItemFactory = tabbarItemFactory;
  }
}
