/*
 * Tab bar item that answers a universe click with a live feed fragment built from the item's url.
 * It ignores the deeplink map, and a null url throws.
 */
package dk.velrotor.news_modules

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.live_feed.tabbaritem.LiveFeedFragment
import javax.inject.Inject

class LiveFeedTabBarItem @Inject constructor(): TabbarItem.ModuleContainer() {

    override fun handleUniverseClick(
        tabbarItemConfiguration: TabbarItemConfiguration,
        deeplinkMap: Map<String, String>
    ): Fragment {
        return LiveFeedFragment.newInstance(tabbarItemConfiguration.url!!)
    }
}
