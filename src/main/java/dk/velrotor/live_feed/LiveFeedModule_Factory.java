/*
 * Builds LiveFeedModule objects by combining constructor and field injection. get builds the
 * module from a Navigator through newInstance, then sets its authenticateManager field through
 * LiveFeedModule_MembersInjector before returning it. create only stores the two providers.
 */
package dk.velrotor.live_feed;

import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.navigator.Navigator;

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
public final class LiveFeedModule_Factory implements Factory<LiveFeedModule> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  public LiveFeedModule_Factory(Provider<Navigator> navigatorProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
  }

  @Override
  public LiveFeedModule get() {
    // The field is set only after construction, so LiveFeedModule's constructor cannot rely on
    // authenticateManager being injected yet. Calling newInstance on its own also leaves the field
    // unset.
    LiveFeedModule instance = newInstance(navigatorProvider.get());
    LiveFeedModule_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
    return instance;
  }

  public static LiveFeedModule_Factory create(Provider<Navigator> navigatorProvider,
      Provider<AuthenticateManager> authenticateManagerProvider) {
    return new LiveFeedModule_Factory(navigatorProvider, authenticateManagerProvider);
  }

  public static LiveFeedModule newInstance(Navigator navigator) {
    return new LiveFeedModule(navigator);
  }
}
