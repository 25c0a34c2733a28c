/*
 * Sets four fields of MyDownloadsFragment (authenticate manager, database helper, catalog helper
 * and kiosk repository) from providers stored at construction. injectMembers pulls one value from
 * each provider on every call, in a fixed order, and hands each value to a static setter. The
 * static setters can also be called directly with values resolved elsewhere. Each setter assigns
 * the field directly, so those fields must be visible to this class within the package.
 */
package dk.velrotor.my_downloads;

import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MyDownloadsFragment_MembersInjector implements MembersInjector<MyDownloadsFragment> {
  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers runs.
   */
  public MyDownloadsFragment_MembersInjector(
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<MyDownloadsFragment> create(
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    return new MyDownloadsFragment_MembersInjector(authenticateManagerProvider, databaseHelperProvider, openCatalogHelperProvider, kioskRepositoryProvider);
  }

  @Override
  public void injectMembers(MyDownloadsFragment instance) {
    // Each call fetches fresh values from the providers and overwrites the fields. Whether an
    // instance is new or shared depends on each provider's binding.
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    injectKioskRepository(instance, kioskRepositoryProvider.get());
  }

  /**
   * The annotation names the target field. The setter overwrites any earlier value, including with
   * null.
   */
  @InjectedFieldSignature("dk.velrotor.my_downloads.MyDownloadsFragment.authenticateManager")
  public static void injectAuthenticateManager(MyDownloadsFragment instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("dk.velrotor.my_downloads.MyDownloadsFragment.databaseHelper")
  public static void injectDatabaseHelper(MyDownloadsFragment instance,
      DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  @InjectedFieldSignature("dk.velrotor.my_downloads.MyDownloadsFragment.openCatalogHelper")
  public static void injectOpenCatalogHelper(MyDownloadsFragment instance,
      OpenCatalogHelper openCatalogHelper) {
    instance.openCatalogHelper = openCatalogHelper;
  }

  @InjectedFieldSignature("dk.velrotor.my_downloads.MyDownloadsFragment.kioskRepository")
  public static void injectKioskRepository(MyDownloadsFragment instance,
      KioskRepository kioskRepository) {
    instance.kioskRepository = kioskRepository;
  }
}
