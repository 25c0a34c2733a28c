/*
 * Fills twelve fields of a BaseActivity instance in two stages. injectMembers first hands nine
 * provider results to the static setters of BaseKtActivity_MembersInjector, which cover fields
 * declared above BaseActivity. It then writes BaseActivity's own authenticateManager, userPrefs
 * and navigator through the three static setters here. Because those setters are public and
 * static, an injector for a subclass can call them directly after its own supertype stages. The
 * field each setter writes is fixed by its annotation string.
 */
package com.velrotor.reader;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseKtActivity_MembersInjector;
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

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  // The first nine providers feed the supertype setters, and their order in the constructor
  // matches the order of the calls in injectMembers.
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  // The base-prefixed providers are separate from authenticateManagerProvider,
  // userPreferencesProvider and navigatorProvider. BaseActivity's same-named fields therefore get
  // their own get() call and may receive a different object than the supertype setter, unless the
  // binding hands out a shared one.
  private final Provider<AuthenticateManager> baseAuthenticateManagerProvider;

  private final Provider<UserPreferences> baseUserPreferencesProvider;

  private final Provider<Navigator> baseNavigatorProvider;

  public BaseActivity_MembersInjector(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AuthenticateManager> baseAuthenticateManagerProvider,
      Provider<UserPreferences> baseUserPreferencesProvider,
      Provider<Navigator> baseNavigatorProvider) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.baseAuthenticateManagerProvider = baseAuthenticateManagerProvider;
    this.baseUserPreferencesProvider = baseUserPreferencesProvider;
    this.baseNavigatorProvider = baseNavigatorProvider;
  }

  // Static equivalent of the constructor. AuthenticateManager, UserPreferences and Navigator each
  // appear twice in this list, so swapping two parameters of the same type still compiles and
  // wires the wrong provider.
  public static MembersInjector<BaseActivity> create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AuthenticateManager> baseAuthenticateManagerProvider,
      Provider<UserPreferences> baseUserPreferencesProvider,
      Provider<Navigator> baseNavigatorProvider) {
    return new BaseActivity_MembersInjector(openCatalogHelperProvider, appResourcesProvider, appPrefsProvider, audioPlayerHelperProvider, audioRepositoryProvider, authenticateManagerProvider, kioskRepositoryProvider, navigatorProvider, userPreferencesProvider, baseAuthenticateManagerProvider, baseUserPreferencesProvider, baseNavigatorProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Supertype fields are set before BaseActivity's own. Where a name exists at both levels, the
    // BaseActivity-level assignment comes last.
    BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    BaseKtActivity_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAudioRepository(instance, audioRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
    BaseKtActivity_MembersInjector.injectKioskRepository(instance, kioskRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    BaseKtActivity_MembersInjector.injectUserPrefs(instance, userPreferencesProvider.get());
    // Each setter below is one direct field write. If any get() above has thrown, none of these
    // three runs and the instance is left partly filled.
    injectAuthenticateManager(instance, baseAuthenticateManagerProvider.get());
    injectUserPrefs(instance, baseUserPreferencesProvider.get());
    injectNavigator(instance, baseNavigatorProvider.get());
  }

  // DynamicActivity_MembersInjector calls this setter and the other two here to fill the same
  // BaseActivity fields on its own instances.
  @InjectedFieldSignature("com.velrotor.reader.BaseActivity.authenticateManager")
  public static void injectAuthenticateManager(BaseActivity instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("com.velrotor.reader.BaseActivity.navigator")
  public static void injectNavigator(BaseActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  // Writes the userPrefs field named in the annotation. A null argument is stored as it is, since
  // no check is made here.
  @InjectedFieldSignature("com.velrotor.reader.BaseActivity.userPrefs")
  public static void injectUserPrefs(BaseActivity instance, UserPreferences userPrefs) {
    instance.userPrefs = userPrefs;
  }
}
