/*
 * Chooses the kiosk tab's container by the shape of its configuration: a pages list leads to a
 * paged ModulesPagesContainer, otherwise a flat BaseModuleContainer is built from the modules.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.BaseModuleContainer
import dk.velrotor.news_modules.ModulesPagesContainer
import javax.inject.Inject

class KioskTabBarItem @Inject constructor() : TabbarItem.ModuleContainer() {
    override fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {

        // A non-null but empty pages list still takes the paged branch; only null falls through to
        // the modules container.
        return if (tabbarItemConfiguration.pages != null) {
            // Sub navigation with pages
            ModulesPagesContainer.newInstance(tabbarItemConfiguration)
        } else {
            // Sub navigation with modules only, using the first region entry if any
            BaseModuleContainer.newInstance(
                tabbarItemConfiguration.modules,
                tabbarItemConfiguration.region?.firstOrNull(),
                tabbarItemConfiguration
            )
        }
    }
}
