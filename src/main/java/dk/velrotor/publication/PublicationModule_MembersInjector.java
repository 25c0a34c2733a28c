/*
 * Fills PublicationModule's two injected fields, appResources and authenticateManager, from
 * providers passed to the constructor or to create, which is the same as the constructor.
 * injectMembers asks each provider for a value on each call and gives it to the matching static
 * setter, resources first and then the authentication manager. Each static setter writes its field
 * directly. It can be called on its own to set one field, and a null value is stored as given.
 */
package dk.velrotor.publication;

import com.velrotor.reader.base.AppResources;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PublicationModule_MembersInjector implements MembersInjector<PublicationModule> {
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public PublicationModule_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<PublicationModule> create(
      Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new PublicationModule_MembersInjector(appResourcesProvider, authenticateManagerProvider);
  }

  @Override
  public void injectMembers(PublicationModule instance) {
    // The providers are asked again on every call, so injecting the same instance twice writes
    // whatever each provider returns at that moment.
    injectAppResources(instance, appResourcesProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  @InjectedFieldSignature("dk.velrotor.publication.PublicationModule.appResources")
  public static void injectAppResources(PublicationModule instance, AppResources appResources) {
    instance.appResources = appResources;
  }

  @InjectedFieldSignature("dk.velrotor.publication.PublicationModule.authenticateManager")
  public static void injectAuthenticateManager(PublicationModule instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }
}
