/*
 * Creates NewestIssueModule objects in two steps. The constructor receives the kiosk repository,
 * catalog helper and database helper, and then the userPrefs field is set through
 * NewestIssueModule_MembersInjector. Every get() resolves all four providers again and returns a
 * new module.
 */
package dk.velrotor.newest_issue;

import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;
import com.velrotor.reader.base.preferences.UserPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewestIssueModule_Factory implements Factory<NewestIssueModule> {
  private final Provider<KioskRepository> kioskRepositoryProvider;

  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public NewestIssueModule_Factory(Provider<KioskRepository> kioskRepositoryProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public NewestIssueModule get() {
    // After construction, userPrefs is still at its default until the next line sets it.
    NewestIssueModule instance = newInstance(kioskRepositoryProvider.get(), openCatalogHelperProvider.get(), databaseHelperProvider.get());
    // Reuses the same static setter that injectMembers uses, so the field is assigned the same way
    // on both paths. Without this line, userPrefs would stay unset.
    NewestIssueModule_MembersInjector.injectUserPrefs(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static NewestIssueModule_Factory create(
      Provider<KioskRepository> kioskRepositoryProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new NewestIssueModule_Factory(kioskRepositoryProvider, openCatalogHelperProvider, databaseHelperProvider, userPreferencesProvider);
  }

  /**
   * Only runs the constructor. A caller using this directly must set userPrefs itself, for example
   * with NewestIssueModule_MembersInjector.injectUserPrefs.
   */
  public static NewestIssueModule newInstance(KioskRepository kioskRepository,
      OpenCatalogHelper openCatalogHelper, DatabaseHelper databaseHelper) {
    return new NewestIssueModule(kioskRepository, openCatalogHelper, databaseHelper);
  }
}
