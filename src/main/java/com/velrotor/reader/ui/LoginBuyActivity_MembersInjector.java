/*
 * Dagger members injector that fills every injected field of a LoginBuyActivity from thirteen
 * providers. injectMembers writes the fields in three groups, first those set through
 * BaseKtActivity_MembersInjector, then those set through BaseActivity_MembersInjector, and last
 * LoginBuyActivity's own authenticateManager, with each write done by that class's static inject
 * method. Each call to injectMembers asks every provider again, so whether two activities share an
 * object depends on how each provider is bound. The create method is the usual way to build it,
 * and it forwards straight to the constructor.
 */
package com.velrotor.reader.ui;

import com.velrotor.reader.BaseActivity_MembersInjector;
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

@QualifierMetadata
@DaggerGenerated
public final class LoginBuyActivity_MembersInjector implements MembersInjector<LoginBuyActivity> {
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  /**
   * AuthenticateManager has three providers, kt, base and login, each feeding a different class's
   * field; whether they yield the same object depends on the bindings behind them.
   */
  private final Provider<AuthenticateManager> ktAuthenticateManagerProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  /**
   * Navigator and UserPreferences likewise come in kt and base pairs, each writing a separate
   * field.
   */
  private final Provider<Navigator> ktNavigatorProvider;

  private final Provider<UserPreferences> ktUserPreferencesProvider;

  private final Provider<AuthenticateManager> baseAuthenticateManagerProvider;

  private final Provider<UserPreferences> baseUserPreferencesProvider;

  private final Provider<Navigator> baseNavigatorProvider;

  private final Provider<AuthenticateManager> loginAuthenticateManagerProvider;

  /**
   * Argument order must match create and the use in injectMembers; swapping two providers of the
   * same type, such as the three AuthenticateManager ones, still compiles but fills the wrong
   * field.
   */
  public LoginBuyActivity_MembersInjector(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> ktAuthenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<Navigator> ktNavigatorProvider,
      Provider<UserPreferences> ktUserPreferencesProvider,
      Provider<AuthenticateManager> baseAuthenticateManagerProvider,
      Provider<UserPreferences> baseUserPreferencesProvider,
      Provider<Navigator> baseNavigatorProvider,
      Provider<AuthenticateManager> loginAuthenticateManagerProvider) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.audioPlayerHelperProvider = audioPlayerHelperProvider;
    this.audioRepositoryProvider = audioRepositoryProvider;
    this.ktAuthenticateManagerProvider = ktAuthenticateManagerProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.ktNavigatorProvider = ktNavigatorProvider;
    this.ktUserPreferencesProvider = ktUserPreferencesProvider;
    this.baseAuthenticateManagerProvider = baseAuthenticateManagerProvider;
    this.baseUserPreferencesProvider = baseUserPreferencesProvider;
    this.baseNavigatorProvider = baseNavigatorProvider;
    this.loginAuthenticateManagerProvider = loginAuthenticateManagerProvider;
  }

  /**
   * Static entry the component uses to build this injector; it only forwards its thirteen
   * providers to the constructor in the same order.
   */
  public static MembersInjector<LoginBuyActivity> create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> ktAuthenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<Navigator> ktNavigatorProvider,
      Provider<UserPreferences> ktUserPreferencesProvider,
      Provider<AuthenticateManager> baseAuthenticateManagerProvider,
      Provider<UserPreferences> baseUserPreferencesProvider,
      Provider<Navigator> baseNavigatorProvider,
      Provider<AuthenticateManager> loginAuthenticateManagerProvider) {
    return new LoginBuyActivity_MembersInjector(openCatalogHelperProvider, appResourcesProvider, appPrefsProvider, audioPlayerHelperProvider, audioRepositoryProvider, ktAuthenticateManagerProvider, kioskRepositoryProvider, ktNavigatorProvider, ktUserPreferencesProvider, baseAuthenticateManagerProvider, baseUserPreferencesProvider, baseNavigatorProvider, loginAuthenticateManagerProvider);
  }

  /**
   * Every provider get() runs here, once per call, and the fields are written in the listed order,
   * so authenticateManager on LoginBuyActivity is set only after all the base-class fields are
   * already in place.
   */
  @Override
  public void injectMembers(LoginBuyActivity instance) {
    BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    BaseKtActivity_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAudioRepository(instance, audioRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, ktAuthenticateManagerProvider.get());
    BaseKtActivity_MembersInjector.injectKioskRepository(instance, kioskRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectNavigator(instance, ktNavigatorProvider.get());
    BaseKtActivity_MembersInjector.injectUserPrefs(instance, ktUserPreferencesProvider.get());
    // These three calls fill the BaseActivity fields from the base providers, separate from the
    // kt-layer fields written just above.
    BaseActivity_MembersInjector.injectAuthenticateManager(instance, baseAuthenticateManagerProvider.get());
    BaseActivity_MembersInjector.injectUserPrefs(instance, baseUserPreferencesProvider.get());
    BaseActivity_MembersInjector.injectNavigator(instance, baseNavigatorProvider.get());
    // The only field declared on LoginBuyActivity itself, taken from the login provider.
    injectAuthenticateManager(instance, loginAuthenticateManagerProvider.get());
  }

  /**
   * Static so this single field can be set without building an injector; the annotation names the
   * field written, which must stay non-final and visible in this package for the assignment to
   * compile.
   */
  @InjectedFieldSignature("com.velrotor.reader.ui.LoginBuyActivity.authenticateManager")
  public static void injectAuthenticateManager(LoginBuyActivity instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }
}
