/*
 * Injects AboMenuFragment's one dependency: injectMembers takes an AuthenticateManager from the
 * provider given to the constructor or create and passes it to the static setter. The setter
 * writes the field directly.
 */
package jalvabex;

import com.velrotor.reader.base.authenticate.AuthenticateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * Writes AboMenuFragment's authenticateManager field from its provider.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AboMenuFragment_MembersInjector implements MembersInjector<AboMenuFragment> {
  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public AboMenuFragment_MembersInjector(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  public static MembersInjector<AboMenuFragment> create(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new AboMenuFragment_MembersInjector(authenticateManagerProvider);
  }

  @Override
  public void injectMembers(AboMenuFragment instance) {
    // The provider is asked on every call, and the field keeps whatever the provider returns, null
    // included.
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  @InjectedFieldSignature("jalvabex.AboMenuFragment.authenticateManager")
  public static void injectAuthenticateManager(AboMenuFragment instance,
      AuthenticateManager authenticateManager) {
    instance.authenticateManager = authenticateManager;
  }
}
