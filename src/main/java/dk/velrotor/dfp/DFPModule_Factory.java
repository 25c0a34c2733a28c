/*
 * Builds DFPModule objects from an application Context and a KioskRepository. The context provider
 * is the one bound under Hilt's ApplicationContext qualifier, as the class annotation records. get
 * resolves both providers on each call and passes them to newInstance, which calls the DFPModule
 * constructor in that order, context first.
 */
package dk.velrotor.dfp;

import android.content.Context;

import com.velrotor.reader.base.network.repository.KioskRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DFPModule_Factory implements Factory<DFPModule> {
  private final Provider<Context> contextProvider;

  private final Provider<KioskRepository> kioskRepositoryProvider;

  public DFPModule_Factory(Provider<Context> contextProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
  }

  @Override
  public DFPModule get() {
    // No instance is cached here, so each call returns a new DFPModule.
    return newInstance(contextProvider.get(), kioskRepositoryProvider.get());
  }

  public static DFPModule_Factory create(Provider<Context> contextProvider,
      Provider<KioskRepository> kioskRepositoryProvider) {
    return new DFPModule_Factory(contextProvider, kioskRepositoryProvider);
  }

  public static DFPModule newInstance(Context context, KioskRepository kioskRepository) {
    return new DFPModule(context, kioskRepository);
  }
}
