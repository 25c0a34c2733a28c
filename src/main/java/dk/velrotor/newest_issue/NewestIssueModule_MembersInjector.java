/*
 * Fills NewestIssueModule's userPrefs field from a single UserPreferences provider.
 */
package dk.velrotor.newest_issue;

import com.velrotor.reader.base.preferences.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class NewestIssueModule_MembersInjector implements MembersInjector<NewestIssueModule> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NewestIssueModule_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<NewestIssueModule> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NewestIssueModule_MembersInjector(userPreferencesProvider);
  }

  /**
   * Resolves the provider on each call and overwrites any earlier value.
   */
  @Override
  public void injectMembers(NewestIssueModule instance) {
    injectUserPrefs(instance, userPreferencesProvider.get());
  }

  /**
   * Static setter that is also called by NewestIssueModule_Factory.get() right after it constructs
   * the module.
   */
  @InjectedFieldSignature("dk.velrotor.newest_issue.NewestIssueModule.userPrefs")
  public static void injectUserPrefs(NewestIssueModule instance, UserPreferences userPrefs) {
    instance.userPrefs = userPrefs;
  }
}
