/*
 * Sets up the application at startup. It registers a webview module and an "abo_menu" tab bar item
 * with their factories, and it chooses the authentication provider by build flavor. It also
 * listens on the manager's provider-swap stream, so a STANDARD request at runtime installs a new
 * C1AuthProvider.
 */
package de.jalderel.areader

import jalvabex.AboMenuTabbarItem
import com.velrotor.oauth.OmainOAuthProvider
import com.velrotor.reader.base.authenticate.AuthenticationProvider
import com.velrotor.reader.base.modules.factory.TabBarItemFactory
import com.velrotor.reader.base.modules.factory.VLModuleFactory
import com.velrotor.reader.ui.c1.C1AuthProvider
import dagger.hilt.android.HiltAndroidApp
import de.jalderel.areader.application.sollazo.CSWebviewModule
import javax.inject.Inject
import javax.inject.Provider

@HiltAndroidApp
class ApplicationGenericWrapper : Hilt_ApplicationGenericWrapper() {

    companion object {
        const val WEBVIEW_MODULE_TYPE = "VLModuleWebView"
        const val OM_FLAVOR = "ommain"
    }

    @Inject
    lateinit var csWebviewModule: Provider<CSWebviewModule>

    @Inject
    lateinit var aboMenuTabbarItem: Provider<AboMenuTabbarItem>

    @Inject
    lateinit var tabBarItemFactory: TabBarItemFactory

    @Inject
    lateinit var vlModuleFactory: VLModuleFactory

    override fun onCreate() {
        super.onCreate()

        // Each emitted provider name is handed to onSwapAuthProvider, which acts on STANDARD only.
        authenticateManager.swapAuthProviderStream
            .subscribe { onSwapAuthProvider(it) }

        // The factory gets the injected Provider rather than a built instance, keyed by the
        // "VLModuleWebView" type string.
        vlModuleFactory.insertModule(WEBVIEW_MODULE_TYPE, csWebviewModule)
        tabBarItemFactory.insertTabBarItem("abo_menu", aboMenuTabbarItem)
    }

    override fun registerAuthProvider() {
        // Flavor "ommain" gets OmainOAuthProvider, and every other flavor falls through to
        // C1AuthProvider.
        if (BuildConfig.FLAVOR == OM_FLAVOR) {
            authenticateManager.setAuthProvider(OmainOAuthProvider())
        } else {
            authenticateManager.setAuthProvider(C1AuthProvider())
        }
    }

    private fun onSwapAuthProvider(providerName: AuthenticationProvider.ProviderName) {
        // A STANDARD name creates a fresh C1AuthProvider on each event, and any other name leaves
        // the current provider untouched.
        when (providerName) {
            is AuthenticationProvider.ProviderName.STANDARD -> authenticateManager.setAuthProvider(
                C1AuthProvider()
            )
            else -> {
                // No Action
            }
        }
    }
}
