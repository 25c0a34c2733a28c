/*
 * Performs Hilt's member injection for BaseKtActivity. It holds one provider per injected
 * property, takes one value from each provider on every injectMembers call, and passes the values
 * to static inject methods. These call the property setters in the order the properties are
 * declared. Because setters are used rather than fields, a subclass that overrides one of the open
 * properties receives the value through its override.
 */
package com.velrotor.reader.base;

import com.velrotor.reader.base.audio.AudioPlayerHelper;
import com.velrotor.reader.base.audio.AudioRepository;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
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
    "rawtypes"
})
public final class BaseKtActivity_MembersInjector implements MembersInjector<BaseKtActivity> {
  // One provider for each @Inject property. The nine fields, the constructor parameters and the
  // create parameters share one order, so adding a property means changing all three together.
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserPreferences> userPrefsProvider;

  // Takes providers rather than values, so nothing is obtained until injectMembers runs.
  public BaseKtActivity_MembersInjector(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPrefsProvider) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  // Same as the constructor; both take the providers in the declared property order.
  public static MembersInjector<BaseKtActivity> create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPrefsProvider) {
    return new BaseKtActivity_MembersInjector(openCatalogHelperProvider, appResourcesProvider, appPrefsProvider, audioPlayerHelperProvider, audioRepositoryProvider, authenticateManagerProvider, kioskRepositoryProvider, navigatorProvider, userPrefsProvider);
  }

  // Each provider is asked for a value on every call, so whether two activities share an instance
  // depends on how that binding is scoped. Every property is set before this method returns.
  @Override
  public void injectMembers(BaseKtActivity instance) {
    injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    injectAppResources(instance, appResourcesProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
    injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    injectAudioRepository(instance, audioRepositoryProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
    injectKioskRepository(instance, kioskRepositoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectUserPrefs(instance, userPrefsProvider.get());
  }

  // Public and static, so a single property can be set without a provider; the annotation records
  // the property it fills.
  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.openCatalogHelper")
  public static void injectOpenCatalogHelper(BaseKtActivity instance,
      OpenCatalogHelper openCatalogHelper) {
    // Goes through setOpenCatalogHelper, which a subclass may override because the property is
    // open.
    instance.setOpenCatalogHelper(openCatalogHelper);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.appResources")
  public static void injectAppResources(BaseKtActivity instance, AppResources appResources) {
    // The value set here is also what appResourcesFn returns to Java callers.
    instance.setAppResources(appResources);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.appPrefs")
  public static void injectAppPrefs(BaseKtActivity instance, AppPrefs appPrefs) {
    instance.setAppPrefs(appPrefs);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.audioPlayerHelper")
  public static void injectAudioPlayerHelper(BaseKtActivity instance,
      AudioPlayerHelper audioPlayerHelper) {
    instance.setAudioPlayerHelper(audioPlayerHelper);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.audioRepository")
  public static void injectAudioRepository(BaseKtActivity instance,
      AudioRepository audioRepository) {
    instance.setAudioRepository(audioRepository);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.authenticateManager")
  public static void injectAuthenticateManager(BaseKtActivity instance,
      AuthenticateManager authenticateManager) {
    // The value set here is also what authenticateManagerFn returns to Java callers.
    instance.setAuthenticateManager(authenticateManager);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.kioskRepository")
  public static void injectKioskRepository(BaseKtActivity instance,
      KioskRepository kioskRepository) {
    instance.setKioskRepository(kioskRepository);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.navigator")
  public static void injectNavigator(BaseKtActivity instance, Navigator navigator) {
    instance.setNavigator(navigator);
  }

  @InjectedFieldSignature("com.velrotor.reader.base.BaseKtActivity.userPrefs")
  public static void injectUserPrefs(BaseKtActivity instance, UserPreferences userPrefs) {
    instance.setUserPrefs(userPrefs);
  }
}
