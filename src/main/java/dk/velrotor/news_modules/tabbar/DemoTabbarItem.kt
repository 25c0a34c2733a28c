/*
 * Supplies the tab's content as a DemoFragment created from the item's configured modules plus the
 * full configuration; deeplinks handed in by the navigation manager are not forwarded.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.demo.DemoFragment
import javax.inject.Inject

class DemoTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {
    override fun handleUniverseClick(
        tabbarItemConfiguration: TabbarItemConfiguration,
        deeplinkMap: Map<String, String>
    ): Fragment {
        return DemoFragment.newInstance(tabbarItemConfiguration.modules, tabbarItemConfiguration)
    }

}
