/*
 * Builds a SettingsTabBarFragment from the deeplink map alone; unlike the module-based tabs,
 * nothing from the item configuration reaches the fragment.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.ui.settings.SettingsTabBarFragment
import javax.inject.Inject

class SettingsTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {

    override fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {
        return SettingsTabBarFragment.newInstance(deeplinkMap)
    }

}
