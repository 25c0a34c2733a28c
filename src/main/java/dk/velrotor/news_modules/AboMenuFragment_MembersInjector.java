/*
 * Sets an AboMenuFragment's webViewModule field from a WebviewModule provider; injectMembers gets
 * a value from the provider on each call and passes it to the static setter.
 */
package dk.velrotor.news_modules;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dk.velrotor.webview.WebviewModule;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class AboMenuFragment_MembersInjector implements MembersInjector<AboMenuFragment> {
  /**
   * Queried on each injectMembers call rather than at construction.
   */
  private final Provider<WebviewModule> webViewModuleProvider;

  public AboMenuFragment_MembersInjector(Provider<WebviewModule> webViewModuleProvider) {
    this.webViewModuleProvider = webViewModuleProvider;
  }

  public static MembersInjector<AboMenuFragment> create(
      Provider<WebviewModule> webViewModuleProvider) {
    return new AboMenuFragment_MembersInjector(webViewModuleProvider);
  }

  @Override
  public void injectMembers(AboMenuFragment instance) {
    // Repeated calls may receive different modules, depending on the provider.
    injectWebViewModule(instance, webViewModuleProvider.get());
  }

  @InjectedFieldSignature("dk.velrotor.news_modules.AboMenuFragment.webViewModule")
  public static void injectWebViewModule(AboMenuFragment instance, WebviewModule webViewModule) {
    // Plain field write, so a null module is stored unchanged.
    instance.webViewModule = webViewModule;
  }
}
