/*
 * Supplies the tab's content as a PodcastTabBarFragment that receives only the deeplink map,
 * leaving the item configuration unread. Deeplink parameters are thus its only per-click input.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.ui.PodcastTabBarFragment
import javax.inject.Inject

class PodcastTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {
    override fun handleUniverseClick(
        tabbarItemConfiguration: TabbarItemConfiguration,
        deeplinkMap: Map<String, String>
    ): Fragment {
        return PodcastTabBarFragment.newInstance(deeplinkMap)
    }

}
