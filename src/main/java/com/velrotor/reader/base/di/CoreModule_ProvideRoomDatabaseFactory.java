/*
 * Supplies VelrotorDatabase by passing the Application to CoreModule.provideRoomDatabase. The
 * factory keeps the module and a provider of the Application. get() resolves the Application and
 * delegates to the static provideRoomDatabase, whose null check turns a null result into an
 * exception at the point of injection.
 */
package com.velrotor.reader.base.di;

import android.app.Application;

import com.velrotor.reader.base.database.VelrotorDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton scoping is applied by the component that caches this binding; get() itself calls the
 * module on every use.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideRoomDatabaseFactory implements Factory<VelrotorDatabase> {
  private final CoreModule module;

  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideRoomDatabaseFactory(CoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VelrotorDatabase get() {
    return provideRoomDatabase(module, applicationProvider.get());
  }

  public static CoreModule_ProvideRoomDatabaseFactory create(CoreModule module, Provider<Application> applicationProvider) {
    // Same as the constructor; neither checks its arguments, so a null module or provider fails
    // only when get() runs.
    return new CoreModule_ProvideRoomDatabaseFactory(module, applicationProvider);
  }

  /**
   * Throws if the module's provide method returns null, so callers never receive a null value.
   */
  public static VelrotorDatabase provideRoomDatabase(CoreModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDatabase(application));
  }
}
