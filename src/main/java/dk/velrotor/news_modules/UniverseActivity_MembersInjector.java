/*
 * Fills a UniverseActivity's fields from fourteen providers. The first nine go to
 * BaseKtActivity_MembersInjector setters. The last five go to the static setters here, which write
 * UniverseActivity's own fields. KioskRepository, Navigator and AuthenticateManager each have two
 * providers: one passed to the BaseKtActivity setter and one to this class's setter of the same
 * name. Both targets are therefore set from separate get calls. create and the constructor take
 * all providers positionally, in one fixed order.
 */
package dk.velrotor.news_modules;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseKtActivity_MembersInjector;
import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.authenticate.AuthenticateApi;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.modules.factory.TabBarItemFactory;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.navigator.Navigator;
import com.velrotor.reader.base.network.repository.KioskRepository;
import com.velrotor.reader.base.preferences.AppPrefs;
import com.velrotor.reader.base.preferences.UserPreferences;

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
public final class UniverseActivity_MembersInjector implements MembersInjector<UniverseActivity> {
  // Providers from here through userPreferencesProvider feed the BaseKtActivity_MembersInjector
  // setters.
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  // From here on, providers feed fields declared on UniverseActivity itself.
  private final Provider<TabBarItemFactory> tabBarItemFactoryProvider;

  // Same type as kioskRepositoryProvider, but feeds UniverseActivity's own kioskRepository field.
  private final Provider<KioskRepository> kioskRepositoryProvider2;

  // Pairs with navigatorProvider in the same way, for UniverseActivity's own navigator field.
  private final Provider<Navigator> navigatorProvider2;

  private final Provider<AuthenticateApi> authenticateApiProvider;

  // Second AuthenticateManager provider, used for UniverseActivity.authenticateManager rather than
  // the BaseKtActivity setter.
  private final Provider<AuthenticateManager> authenticateManagerProvider2;

  // Arguments are positional and several share a type. Swapping, for example, the two
  // KioskRepository providers still compiles but routes each value to the other field.
  public UniverseActivity_MembersInjector(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TabBarItemFactory> tabBarItemFactoryProvider,
      Provider<KioskRepository> kioskRepositoryProvider2, Provider<Navigator> navigatorProvider2,
      Provider<AuthenticateApi> authenticateApiProvider,
      Provider<AuthenticateManager> authenticateManagerProvider2) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.tabBarItemFactoryProvider = tabBarItemFactoryProvider;
    this.kioskRepositoryProvider2 = kioskRepositoryProvider2;
    this.navigatorProvider2 = navigatorProvider2;
    this.authenticateApiProvider = authenticateApiProvider;
    this.authenticateManagerProvider2 = authenticateManagerProvider2;
  }

  // Takes the same parameters in the same order as the constructor and simply forwards them to it.
  public static MembersInjector<UniverseActivity> create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<TabBarItemFactory> tabBarItemFactoryProvider,
      Provider<KioskRepository> kioskRepositoryProvider2, Provider<Navigator> navigatorProvider2,
      Provider<AuthenticateApi> authenticateApiProvider,
      Provider<AuthenticateManager> authenticateManagerProvider2) {
    return new UniverseActivity_MembersInjector(openCatalogHelperProvider, appResourcesProvider, appPrefsProvider, audioPlayerHelperProvider, audioRepositoryProvider, authenticateManagerProvider, kioskRepositoryProvider, navigatorProvider, userPreferencesProvider, tabBarItemFactoryProvider, kioskRepositoryProvider2, navigatorProvider2, authenticateApiProvider, authenticateManagerProvider2);
  }

  // Base-class setters run first, then this class's own. Every provider's get is called once per
  // invocation: nine times through BaseKtActivity_MembersInjector and five through the setters
  // below.
  @Override
  public void injectMembers(UniverseActivity instance) {
    BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    BaseKtActivity_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAudioRepository(instance, audioRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
    BaseKtActivity_MembersInjector.injectKioskRepository(instance, kioskRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // Passed to the base-class setter named injectUserPrefs, while the provider is named for
    // UserPreferences.
    BaseKtActivity_MembersInjector.injectUserPrefs(instance, userPreferencesProvider.get());
    injectTabbarItemFactory(instance, tabBarItemFactoryProvider.get());
    // Here and in the next and last calls, the second providers write UniverseActivity's own
    // fields. The base-class setters for the same types already ran above.
    injectKioskRepository(instance, kioskRepositoryProvider2.get());
    injectNavigator(instance, navigatorProvider2.get());
    injectAuthenticateApi(instance, authenticateApiProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider2.get());
  }

  // Each setter writes one field directly, so the field must stay reachable from this package. The
  // annotation names the field the setter targets, and the setter can be called alone.
  @InjectedFieldSignature("dk.velrotor.news_modules.UniverseActivity.authenticateApi")
  public static void injectAuthenticateApi(UniverseActivity instance, AuthenticateApi authenticateApi) {
    instance.authenticateApi = authenticateApi;
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.UniverseActivity.authenticateManager")
  public static void injectAuthenticateManager(UniverseActivity instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  // Targets UniverseActivity.kioskRepository, not the value handed to
  // BaseKtActivity_MembersInjector in injectMembers through the other provider.
  @InjectedFieldSignature("dk.velrotor.news_modules.UniverseActivity.kioskRepository")
  public static void injectKioskRepository(UniverseActivity instance,
      KioskRepository kioskRepository) {
    instance.kioskRepository = kioskRepository;
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.UniverseActivity.navigator")
  public static void injectNavigator(UniverseActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  // Writes tabbarItemFactory from tabBarItemFactoryProvider; the field name and provider name
  // differ only in letter case.
  @InjectedFieldSignature("dk.velrotor.news_modules.UniverseActivity.tabbarItemFactory")
  public static void injectTabbarItemFactory(UniverseActivity instance,
      TabBarItemFactory tabbarItemFactory) {
    instance.tabbarItemFactory = tabbarItemFactory;
  }
}
