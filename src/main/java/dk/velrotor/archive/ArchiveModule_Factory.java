/*
 * Builds ArchiveModule objects for Dagger from two providers, one for the kiosk repository and one
 * for the catalog helper. The factory holds nothing but these providers, and each get() asks both
 * for a value and passes them to the module's constructor.
 */
package dk.velrotor.archive;

import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArchiveModule_Factory implements Factory<ArchiveModule> {
  private final Provider<KioskRepository> repositoryProvider;

  private final Provider<OpenCatalogHelper> helperProvider;

  public ArchiveModule_Factory(Provider<KioskRepository> repositoryProvider,
      Provider<OpenCatalogHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ArchiveModule get() {
    // The repository provider is asked before the helper provider, so any work their get() calls
    // trigger happens in that order.
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static ArchiveModule_Factory create(Provider<KioskRepository> repositoryProvider,
      Provider<OpenCatalogHelper> helperProvider) {
    return new ArchiveModule_Factory(repositoryProvider, helperProvider);
  }

  public static ArchiveModule newInstance(KioskRepository repository,
      OpenCatalogHelper helper) {
    return new ArchiveModule(repository, helper);
  }
}
