/*
 * Fills five dependency fields of an Application instance from providers handed in at
 * construction. The constructor or create stores the providers. injectMembers later calls get() on
 * each one and passes the result to a static setter, which writes one field directly, so those
 * fields must be visible from this package. The static setters are public, so another injector can
 * reuse any single assignment without building this object.
 */
package com.velrotor.reader;

import androidx.hilt.work.HiltWorkerFactory;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.authenticate.AuthenticateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Application_MembersInjector implements MembersInjector<Application> {
  // Providers are held here rather than values, so nothing is resolved until injectMembers runs.
  // Each injection asks every provider again, and whether that yields a shared or a fresh object
  // depends on how the provider was bound.
  private final Provider<ContextHolder> contextHolderProvider;

  private final Provider<ForegroundBackgroundListener> foregroundBackgroundListenerProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public Application_MembersInjector(Provider<ContextHolder> contextHolderProvider,
      Provider<ForegroundBackgroundListener> foregroundBackgroundListenerProvider,
      Provider<AppResources> appResourcesProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.contextHolderProvider = contextHolderProvider;
    this.foregroundBackgroundListenerProvider = foregroundBackgroundListenerProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<Application> create(
      Provider<ContextHolder> contextHolderProvider,
      Provider<ForegroundBackgroundListener> foregroundBackgroundListenerProvider,
      Provider<AppResources> appResourcesProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    // Static equivalent of the constructor, taking the five providers in the same order.
    return new Application_MembersInjector(contextHolderProvider, foregroundBackgroundListenerProvider, appResourcesProvider, workerFactoryProvider, authenticateManagerProvider);
  }

  @Override
  public void injectMembers(Application instance) {
    // Fields are written in this fixed order, with one get() per provider. If a provider throws,
    // the fields after it stay unset and the instance is left partly injected.
    injectNonStaticContextHolder(instance, contextHolderProvider.get());
    injectDaggerForegroundBackground(instance, foregroundBackgroundListenerProvider.get());
    injectAppResources(instance, appResourcesProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  // The annotation string names the exact field written below. Renaming that field, or making it
  // private in Application, breaks this direct assignment.
  @InjectedFieldSignature("com.velrotor.reader.Application.nonStaticContextHolder")
  public static void injectNonStaticContextHolder(Application instance,
      ContextHolder nonStaticContextHolder) {
    instance.nonStaticContextHolder = nonStaticContextHolder;
  }

  @InjectedFieldSignature("com.velrotor.reader.Application.daggerForegroundBackground")
  public static void injectDaggerForegroundBackground(Application instance,
      ForegroundBackgroundListener daggerForegroundBackground) {
    instance.daggerForegroundBackground = daggerForegroundBackground;
  }

  @InjectedFieldSignature("com.velrotor.reader.Application.appResources")
  public static void injectAppResources(Application instance, AppResources appResources) {
    instance.appResources = appResources;
  }

  @InjectedFieldSignature("com.velrotor.reader.Application.workerFactory")
  public static void injectWorkerFactory(Application instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  @InjectedFieldSignature("com.velrotor.reader.Application.authenticateManager")
  public static void injectAuthenticateManager(Application instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }
}
