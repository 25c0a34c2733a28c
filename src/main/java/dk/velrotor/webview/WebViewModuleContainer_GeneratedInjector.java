/*
 * Fragment-component entry point that fills the injected members of a WebViewModuleContainer.
 * Hilt_WebViewModuleContainer.inject() casts the generated component to it and calls this once.
 */
package dk.velrotor.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WebViewModuleContainer.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WebViewModuleContainer_GeneratedInjector {
  void injectWebViewModuleContainer(WebViewModuleContainer webViewModuleContainer);
}
