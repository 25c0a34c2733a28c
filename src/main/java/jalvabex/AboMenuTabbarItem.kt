/*
 * Registers the menu as a tab bar module: a click always returns a new AboMenuFragment and ignores
 * the tab configuration and deeplink map.
 */
package jalvabex

import androidx.fragment.app.Fragment

import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem

import javax.inject.Inject

class AboMenuTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {
    override fun handleUniverseClick(
        tabbarItemConfiguration: TabbarItemConfiguration,
        deeplinkMap: Map<String, String>
    ): Fragment {
        return AboMenuFragment.newInstance()
    }
}
