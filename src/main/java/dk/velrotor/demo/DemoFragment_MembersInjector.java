/*
 * Sets a DemoFragment's two dependency fields from providers held since construction.
 * injectMembers takes one instance from each provider and hands it to the matching static setter,
 * catalog helper first, then kiosk repository. The static setters can also be called directly with
 * values already in hand, and create builds an instance from the two providers.
 */
package dk.velrotor.demo;

import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DemoFragment_MembersInjector implements MembersInjector<DemoFragment> {
  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  public DemoFragment_MembersInjector(Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
  }

  @Override
  public void injectMembers(DemoFragment instance) {
    // Each injectMembers call calls get() on both providers again, so whether fragments share an
    // instance depends on how each provider is bound.
    injectOpenCatalogHelper(instance, openCatalogHelperProvider.get());
    injectKioskRepository(instance, kioskRepositoryProvider.get());
  }

  public static MembersInjector<DemoFragment> create(
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    return new DemoFragment_MembersInjector(openCatalogHelperProvider, kioskRepositoryProvider);
  }

  @InjectedFieldSignature("dk.velrotor.demo.DemoFragment.kioskRepository")
  public static void injectKioskRepository(DemoFragment instance,
      KioskRepository kioskRepository) {
    // The field is written directly, so DemoFragment must keep it non-private and visible within
    // this package.
    instance.kioskRepository = kioskRepository;
  }

  @InjectedFieldSignature("dk.velrotor.demo.DemoFragment.openCatalogHelper")
  public static void injectOpenCatalogHelper(DemoFragment instance,
      OpenCatalogHelper openCatalogHelper) {
    instance.openCatalogHelper = openCatalogHelper;
  }
}
