/*
 * Fills thirteen fields of a DynamicActivity instance across three levels of its type hierarchy.
 * injectMembers passes nine provider results to BaseKtActivity_MembersInjector's static setters
 * and three to BaseActivity_MembersInjector's. The last result goes to this class's own setter for
 * DynamicActivity.audioRepository. This class relies on those other injectors keeping their static
 * setter names and parameter types, so changing a field at either supertype level means updating
 * this class too.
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
public final class DynamicActivity_MembersInjector implements MembersInjector<DynamicActivity> {
  // Providers are stored as given and resolved only when injectMembers runs, with one get() each
  // per injection.
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

  private final Provider<AudioRepository> audioRepositoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AuthenticateManager> baseAuthenticateManagerProvider;

  private final Provider<UserPreferences> baseUserPreferencesProvider;

  private final Provider<Navigator> baseNavigatorProvider;

  // Kept apart from audioRepositoryProvider. That one feeds the supertype audio repository setter
  // and this one feeds DynamicActivity's own field, so the two fields are filled by separate get()
  // calls.
  private final Provider<AudioRepository> dynamicAudioRepositoryProvider;

  public DynamicActivity_MembersInjector(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AuthenticateManager> baseAuthenticateManagerProvider,
      Provider<UserPreferences> baseUserPreferencesProvider,
      Provider<Navigator> baseNavigatorProvider,
      Provider<AudioRepository> dynamicAudioRepositoryProvider) {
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
    this.dynamicAudioRepositoryProvider = dynamicAudioRepositoryProvider;
  }

  // Static equivalent of the constructor. AuthenticateManager, UserPreferences, Navigator and
  // AudioRepository each appear twice in this list, so swapping two parameters of the same type
  // still compiles and wires the wrong provider.
  public static MembersInjector<DynamicActivity> create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<AppResources> appResourcesProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<AudioPlayerHelper> audioPlayerHelperProvider,
      Provider<AudioRepository> audioRepositoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<KioskRepository> kioskRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AuthenticateManager> baseAuthenticateManagerProvider,
      Provider<UserPreferences> baseUserPreferencesProvider,
      Provider<Navigator> baseNavigatorProvider,
      Provider<AudioRepository> dynamicAudioRepositoryProvider) {
    return new DynamicActivity_MembersInjector(openCatalogHelperProvider, appResourcesProvider, appPrefsProvider, audioPlayerHelperProvider, audioRepositoryProvider, authenticateManagerProvider, kioskRepositoryProvider, navigatorProvider, userPreferencesProvider, baseAuthenticateManagerProvider, baseUserPreferencesProvider, baseNavigatorProvider, dynamicAudioRepositoryProvider);
  }

  @Override
  public void injectMembers(DynamicActivity instance) {
    // Order runs from the most distant supertype down to DynamicActivity itself: nine
    // BaseKtActivity fields, three BaseActivity fields, then the one declared here. The most
    // specific assignment is therefore made last.
    BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    BaseKtActivity_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
    BaseKtActivity_MembersInjector.injectAudioRepository(instance, audioRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
    BaseKtActivity_MembersInjector.injectKioskRepository(instance, kioskRepositoryProvider.get());
    BaseKtActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    BaseKtActivity_MembersInjector.injectUserPrefs(instance, userPreferencesProvider.get());
    // These are the same three steps as the end of BaseActivity_MembersInjector.injectMembers,
    // done here with this injector's own providers through that class's public static setters.
    BaseActivity_MembersInjector.injectAuthenticateManager(instance, baseAuthenticateManagerProvider.get());
    BaseActivity_MembersInjector.injectUserPrefs(instance, baseUserPreferencesProvider.get());
    BaseActivity_MembersInjector.injectNavigator(instance, baseNavigatorProvider.get());
    // Runs last. If any earlier get() throws, DynamicActivity's audioRepository stays unset while
    // some supertype fields are already written.
    injectAudioRepository(instance, dynamicAudioRepositoryProvider.get());
  }

  // The annotation names the exact DynamicActivity field this writes. The value is stored
  // directly, with no null check.
  @InjectedFieldSignature("com.velrotor.reader.DynamicActivity.audioRepository")
  public static void injectAudioRepository(DynamicActivity instance,
      AudioRepository audioRepository) {
    instance.audioRepository = audioRepository;
  }
}
