/*
 * Dagger member injector for SettingsTabBarFragment. injectMembers takes one AuthenticateManager
 * from the provider on each call and hands it to the static setter. The setter assigns the
 * fragment's non-private field directly.
 */
package dk.velrotor.news_modules.ui.settings;

import com.velrotor.reader.base.authenticate.AuthenticateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes SettingsTabBarFragment's authenticateManager field from its provider.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsTabBarFragment_MembersInjector implements MembersInjector<SettingsTabBarFragment> {
  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public SettingsTabBarFragment_MembersInjector(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<SettingsTabBarFragment> create(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new SettingsTabBarFragment_MembersInjector(authenticateManagerProvider);
  }

  @Override
  public void injectMembers(SettingsTabBarFragment instance) {
    // Each call asks the provider again; whether that returns a shared or a new instance depends
    // on the provider's scope.
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  // Static so that other code can set the field without an injector instance; the annotation names
  // the field it writes.
  @InjectedFieldSignature("dk.velrotor.news_modules.ui.settings.SettingsTabBarFragment.authenticateManager")
  public static void injectAuthenticateManager(SettingsTabBarFragment instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }
}
