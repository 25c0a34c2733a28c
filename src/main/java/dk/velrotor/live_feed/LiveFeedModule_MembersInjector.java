/*
 * Sets the authenticateManager field on an existing LiveFeedModule. injectMembers takes one value
 * from the stored provider and writes it through the static injectAuthenticateManager.
 * LiveFeedModule_Factory also calls that setter directly after building the module, so
 * construction and field injection share this one write.
 */
package dk.velrotor.live_feed;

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
public final class LiveFeedModule_MembersInjector implements MembersInjector<LiveFeedModule> {
  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public LiveFeedModule_MembersInjector(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  @Override
  public void injectMembers(LiveFeedModule instance) {
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
  }

  public static MembersInjector<LiveFeedModule> create(
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new LiveFeedModule_MembersInjector(authenticateManagerProvider);
  }

  @InjectedFieldSignature("dk.velrotor.live_feed.LiveFeedModule.authenticateManager")
  public static void injectAuthenticateManager(LiveFeedModule instance,
      AuthenticateManager authenticateManager) {
    // This is a plain field assignment: calling it again replaces the earlier value, and a null
    // argument is stored as is.
    instance.authenticateManager = authenticateManager;
  }
}
