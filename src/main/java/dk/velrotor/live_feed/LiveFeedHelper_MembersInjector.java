/*
 * Fills a LiveFeedHelper's context and navigator fields after the object exists. injectMembers
 * takes one value from each stored provider, context first and then navigator, and writes each
 * through its static setter. The setters also serve callers that already hold the values. Unlike
 * DFPModule_Factory, the Context binding here carries no qualifier.
 */
package dk.velrotor.live_feed;

import android.content.Context;

import com.velrotor.reader.base.navigator.Navigator;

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
public final class LiveFeedHelper_MembersInjector implements MembersInjector<LiveFeedHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Navigator> navigatorProvider;

  public LiveFeedHelper_MembersInjector(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(LiveFeedHelper instance) {
    injectContext(instance, contextProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  public static MembersInjector<LiveFeedHelper> create(Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider) {
    return new LiveFeedHelper_MembersInjector(contextProvider, navigatorProvider);
  }

  @InjectedFieldSignature("dk.velrotor.live_feed.LiveFeedHelper.context")
  public static void injectContext(LiveFeedHelper instance, Context context) {
    // Because these are direct field writes, LiveFeedHelper's context and navigator fields must
    // stay non-private and visible within this package, and a rename there must be matched here.
    instance.context = context;
  }

  @InjectedFieldSignature("dk.velrotor.live_feed.LiveFeedHelper.navigator")
  public static void injectNavigator(LiveFeedHelper instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
