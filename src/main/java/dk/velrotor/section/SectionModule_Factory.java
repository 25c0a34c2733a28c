/*
 * Supplies SectionModule objects to Dagger from two providers, a KioskRepository and an
 * OpenCatalogHelper. The providers are stored at construction and read only in get(), which passes
 * their values through newInstance to the SectionModule constructor.
 */
package dk.velrotor.section;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SectionModule_Factory implements Factory<SectionModule> {
  private final Provider<KioskRepository> repositoryProvider;

  private final Provider<OpenCatalogHelper> helperProvider;

  public SectionModule_Factory(Provider<KioskRepository> repositoryProvider,
      Provider<OpenCatalogHelper> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SectionModule get() {
    // Every call builds a new SectionModule from fresh provider reads. The repository goes first
    // and the helper second, matching the constructor's parameter order.
    return newInstance(repositoryProvider.get(), helperProvider.get());
  }

  public static SectionModule_Factory create(Provider<KioskRepository> repositoryProvider,
      Provider<OpenCatalogHelper> helperProvider) {
    return new SectionModule_Factory(repositoryProvider, helperProvider);
  }

  // Lets callers that already hold both dependencies build the module without providers.
  public static SectionModule newInstance(KioskRepository repository, OpenCatalogHelper helper) {
    return new SectionModule(repository, helper);
  }
}
