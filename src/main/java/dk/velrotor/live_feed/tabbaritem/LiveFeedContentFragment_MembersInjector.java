/*
 * Fills LiveFeedContentFragment's injected fields from three providers. The constructor or create
 * stores the providers, and injectMembers asks each for a value at call time. It writes the base
 * appResources field through BaseFragment_MembersInjector, then authenticateManager and navigator
 * through the static helpers here, which other code can also call directly.
 */
package dk.velrotor.live_feed.tabbaritem;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.navigator.Navigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LiveFeedContentFragment_MembersInjector implements MembersInjector<LiveFeedContentFragment> {
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<Navigator> navigatorProvider;

  public LiveFeedContentFragment_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<Navigator> navigatorProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LiveFeedContentFragment> create(
      Provider<AppResources> appResourcesProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<Navigator> navigatorProvider) {
    return new LiveFeedContentFragment_MembersInjector(appResourcesProvider, authenticateManagerProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(LiveFeedContentFragment instance) {
    // The base-class field is filled first, then this class's two; each get() runs on every
    // injection, so the fragment receives whatever the provider returns at that moment.
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectAuthenticateManager(instance, authenticateManagerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  @InjectedFieldSignature("dk.velrotor.live_feed.tabbaritem.LiveFeedContentFragment.authenticateManager")
  public static void injectAuthenticateManager(LiveFeedContentFragment instance,
      AuthenticateManager authenticateManager) {
    // A plain field write: the field must be reachable from this package, and a null argument is
    // stored as null.
    instance.authenticateManager = authenticateManager;
  }

  @InjectedFieldSignature("dk.velrotor.live_feed.tabbaritem.LiveFeedContentFragment.navigator")
  public static void injectNavigator(LiveFeedContentFragment instance, Navigator navigator) {
    // The same direct assignment for navigator, with no null check.
    instance.navigator = navigator;
  }
}
