/*
 * Fills the injectable fields of a SplashScreenActivity from fifteen providers. The constructor
 * and create only store the providers. injectMembers asks each provider for a value at call time
 * and passes it to a field setter. The BaseKtActivity_MembersInjector setters run first, then the
 * BaseActivity_MembersInjector setters, then this class's three setters for fields on
 * SplashScreenActivity itself. AppResources, AppPrefs, AudioRepository, AuthenticateManager,
 * Navigator and UserPreferences each go to two setters, each fed by a separate provider. So
 * whether both fields get the same object depends on how those providers are scoped.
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

@QualifierMetadata
@DaggerGenerated
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
    /**
     * The suffix 2 does not mark one group of setters. Most "2" providers feed BaseKtActivity
     * setters, but userPrefsProvider feeds BaseKtActivity and userPrefsProvider2 feeds
     * BaseActivity, so check injectMembers before rewiring a provider.
     */
    private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

    private final Provider<AppResources> appResourcesProvider2;

    private final Provider<AppPrefs> appPrefsProvider2;

    private final Provider<AudioPlayerHelper> audioPlayerHelperProvider;

    private final Provider<AudioRepository> audioRepositoryProvider2;

    private final Provider<AuthenticateManager> authenticateManagerProvider2;

    private final Provider<KioskRepository> kioskRepositoryProvider;

    private final Provider<Navigator> navigatorProvider2;

    private final Provider<UserPreferences> userPrefsProvider;

    private final Provider<AuthenticateManager> authenticateManagerProvider;

    private final Provider<UserPreferences> userPrefsProvider2;

    private final Provider<Navigator> navigatorProvider;

    private final Provider<AudioRepository> audioRepositoryProvider;

    private final Provider<AppPrefs> appPrefsProvider;

    private final Provider<AppResources> appResourcesProvider;

    /**
     * Same-typed providers are told apart only by position. Swapping two AppPrefs or Navigator
     * arguments here or in create still compiles, but each object then lands in the other field.
     */
    public SplashScreenActivity_MembersInjector(Provider<OpenCatalogHelper> openCatalogHelperProvider,
                                                Provider<AppResources> appResourcesProvider2,
            Provider<AppPrefs> appPrefsProvider2, Provider<AudioPlayerHelper> audioPlayerHelperProvider,
                                                Provider<AudioRepository> audioRepositoryProvider2,
            Provider<AuthenticateManager> authenticateManagerProvider2,
                                                Provider<KioskRepository> kioskRepositoryProvider,
                                                Provider<Navigator> navigatorProvider2,
            Provider<UserPreferences> userPrefsProvider, Provider<AuthenticateManager> authenticateManagerProvider,
                                                Provider<UserPreferences> userPrefsProvider2,
                                                Provider<Navigator> navigatorProvider,
                                                Provider<AudioRepository> audioRepositoryProvider,
            Provider<AppPrefs> appPrefsProvider, Provider<AppResources> appResourcesProvider) {
        this.openCatalogHelperProvider = openCatalogHelperProvider;
        this.appResourcesProvider2 = appResourcesProvider2;
        this.appPrefsProvider2 = appPrefsProvider2;
        this.audioPlayerHelperProvider = audioPlayerHelperProvider;
        this.audioRepositoryProvider2 = audioRepositoryProvider2;
        this.authenticateManagerProvider2 = authenticateManagerProvider2;
        this.kioskRepositoryProvider = kioskRepositoryProvider;
        this.navigatorProvider2 = navigatorProvider2;
        this.userPrefsProvider = userPrefsProvider;
        this.authenticateManagerProvider = authenticateManagerProvider;
        this.userPrefsProvider2 = userPrefsProvider2;
        this.navigatorProvider = navigatorProvider;
        this.audioRepositoryProvider = audioRepositoryProvider;
        this.appPrefsProvider = appPrefsProvider;
        this.appResourcesProvider = appResourcesProvider;
    }

    @Override
    public void injectMembers(SplashScreenActivity instance) {
        // Each get() runs per injection, not in the constructor. An unscoped provider therefore
        // hands every activity instance, and every setter, its own fresh object.
        BaseKtActivity_MembersInjector.injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
        BaseKtActivity_MembersInjector.injectAppResources(instance, appResourcesProvider2.get());
        BaseKtActivity_MembersInjector.injectAppPrefs(instance, appPrefsProvider2.get());
        BaseKtActivity_MembersInjector.injectAudioPlayerHelper(instance, audioPlayerHelperProvider.get());
        BaseKtActivity_MembersInjector.injectAudioRepository(instance, audioRepositoryProvider2.get());
        BaseKtActivity_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider2.get());
        BaseKtActivity_MembersInjector.injectKioskRepository(instance, kioskRepositoryProvider.get());
        BaseKtActivity_MembersInjector.injectNavigator(instance, navigatorProvider2.get());
        BaseKtActivity_MembersInjector.injectUserPrefs(instance, userPrefsProvider.get());
        // These BaseActivity setters run after the BaseKtActivity ones and draw from their own
        // providers for AuthenticateManager, UserPreferences and Navigator.
        BaseActivity_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
        BaseActivity_MembersInjector.injectUserPrefs(instance, userPrefsProvider2.get());
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        // The activity's own fields are written last, from providers separate from those used
        // above for the same types.
        injectAudioRepository(instance, audioRepositoryProvider.get());
        injectAppPrefs(instance, appPrefsProvider.get());
        injectAppResources(instance, appResourcesProvider.get());
    }

    /**
     * Static entry point that passes its arguments straight to the constructor. Their order must
     * match the constructor's parameter list exactly.
     */
    public static MembersInjector<SplashScreenActivity> create(
        Provider<OpenCatalogHelper> openCatalogHelperProvider,
        Provider<AppResources> appResourcesProvider2,
        Provider<AppPrefs> appPrefsProvider2,
        Provider<AudioPlayerHelper> audioPlayerHelperProvider,
        Provider<AudioRepository> audioRepositoryProvider2,
        Provider<AuthenticateManager> authenticateManagerProvider2,
        Provider<KioskRepository> kioskRepositoryProvider,
        Provider<Navigator> navigatorProvider2,
        Provider<UserPreferences> userPrefsProvider,
        Provider<AuthenticateManager> authenticateManagerProvider,
        Provider<UserPreferences> userPrefsProvider2,
        Provider<Navigator> navigatorProvider,
        Provider<AudioRepository> audioRepositoryProvider,
        Provider<AppPrefs> appPrefsProvider,
        Provider<AppResources> appResourcesProvider) {
        return new SplashScreenActivity_MembersInjector(openCatalogHelperProvider, appResourcesProvider2, appPrefsProvider2, audioPlayerHelperProvider, audioRepositoryProvider2, authenticateManagerProvider2, kioskRepositoryProvider, navigatorProvider2, userPrefsProvider, authenticateManagerProvider, userPrefsProvider2, navigatorProvider, audioRepositoryProvider, appPrefsProvider, appResourcesProvider);
    }

    /**
     * Public static so other code can set this one field without building an injector. It writes
     * the field directly with no null check, so the field must be visible from this package.
     */
    @InjectedFieldSignature("com.velrotor.reader.SplashScreenActivity.appPrefs")
    public static void injectAppPrefs(SplashScreenActivity instance, AppPrefs appPrefs) {
        instance.appPrefs = appPrefs;
    }

    /**
     * Same direct write as injectAppPrefs, for the activity's own appResources field.
     */
    @InjectedFieldSignature("com.velrotor.reader.SplashScreenActivity.appResources")
    public static void injectAppResources(SplashScreenActivity instance, AppResources appResources) {
        instance.appResources = appResources;
    }

    /**
     * Same direct write as injectAppPrefs, for the activity's own audioRepository field.
     * injectMembers calls it first of the three own-field setters.
     */
    @InjectedFieldSignature("com.velrotor.reader.SplashScreenActivity.audioRepository")
    public static void injectAudioRepository(SplashScreenActivity instance,
            AudioRepository audioRepository) {
        instance.audioRepository = audioRepository;
    }
}
