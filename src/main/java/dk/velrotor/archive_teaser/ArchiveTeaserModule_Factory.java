/*
 * Builds ArchiveTeaserModule objects for Dagger from providers of the teaser repository and the
 * catalog helper. Both are resolved anew on every get() call rather than once when the factory is
 * constructed.
 */
package dk.velrotor.archive_teaser;

import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArchiveTeaserModule_Factory implements Factory<ArchiveTeaserModule> {
  private final Provider<ArchiveTeaserRepository> repositoryProvider;

  private final Provider<OpenCatalogHelper> helperProvider;

  public ArchiveTeaserModule_Factory(Provider<ArchiveTeaserRepository> repositoryProvider,
      Provider<OpenCatalogHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ArchiveTeaserModule get() {
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static ArchiveTeaserModule_Factory create(
      Provider<ArchiveTeaserRepository> repositoryProvider,
      Provider<OpenCatalogHelper> helperProvider) {
    // Each call returns a new factory bound to the given providers; nothing is cached or shared
    // between calls.
    return new ArchiveTeaserModule_Factory(repositoryProvider, helperProvider);
  }

  /**
   * Can also be called directly with ready values, which bypasses the providers entirely.
   */
  public static ArchiveTeaserModule newInstance(ArchiveTeaserRepository repository,
      OpenCatalogHelper helper) {
    return new ArchiveTeaserModule(repository, helper);
  }
}
