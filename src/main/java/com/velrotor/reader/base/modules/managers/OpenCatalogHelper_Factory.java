/*
 * Dagger factory for the catalog opening helper that resolves five dependencies and passes them to
 * its constructor. The dependencies are app resources, navigation, preferences, the content API
 * and the authentication manager. It is unscoped, so each get() call resolves every provider anew
 * and returns a new helper.
 */
package com.velrotor.reader.base.modules.managers;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.navigator.Navigator;
import com.velrotor.reader.base.network.api.ContentApi;
import com.velrotor.reader.base.preferences.AppPrefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is given, so the component does not cache the helper; any sharing must come from how
 * callers hold it.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OpenCatalogHelper_Factory implements Factory<OpenCatalogHelper> {
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppPrefs> prefsProvider;

  private final Provider<ContentApi> contentApiProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public OpenCatalogHelper_Factory(Provider<AppResources> appResourcesProvider,
      Provider<Navigator> navigatorProvider, Provider<AppPrefs> prefsProvider,
      Provider<ContentApi> contentApiProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.navigatorProvider = navigatorProvider;
    this.prefsProvider = prefsProvider;
    this.contentApiProvider = contentApiProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  @Override
  public OpenCatalogHelper get() {
    // Providers are resolved in constructor order, and a failure in any of them aborts creation
    // before the constructor runs.
    return newInstance(appResourcesProvider.get(), navigatorProvider.get(), prefsProvider.get(), contentApiProvider.get(), authenticateManagerProvider.get());
  }

  /**
   * Static entry point used by the component. It only stores the providers and resolves nothing
   * until get() is called.
   */
  public static OpenCatalogHelper_Factory create(Provider<AppResources> appResourcesProvider,
      Provider<Navigator> navigatorProvider, Provider<AppPrefs> prefsProvider,
      Provider<ContentApi> contentApiProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new OpenCatalogHelper_Factory(appResourcesProvider, navigatorProvider, prefsProvider, contentApiProvider, authenticateManagerProvider);
  }

  /**
   * Lets generated code build the helper from already resolved values. Argument order must match
   * the helper's constructor, because the parameter types differ and a mismatch would not compile.
   */
  public static OpenCatalogHelper newInstance(AppResources appResources, Navigator navigator,
      AppPrefs prefs, ContentApi contentApi, AuthenticateManager authenticateManager) {
    return new OpenCatalogHelper(appResources, navigator, prefs, contentApi, authenticateManager);
  }
}
