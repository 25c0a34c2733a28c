/*
 * Supplies the fragment for a web view tab: each tap builds a WebViewModuleContainer from the tab
 * configuration's modules plus the configuration itself, while the deep-link map is ignored.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.webview.WebViewModuleContainer
import javax.inject.Inject

class WebViewTabbarItem @Inject constructor(): TabbarItem.ModuleContainer() {
    override fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {
        return WebViewModuleContainer.newInstance(
            tabbarItemConfiguration.modules,
            tabbarItemConfiguration
        )
    }
}
