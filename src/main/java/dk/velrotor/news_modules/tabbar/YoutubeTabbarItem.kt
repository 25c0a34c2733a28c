/*
 * Supplies the fragment for a YouTube tab: each tap creates a new YoutubeTabBarFragment from the
 * deep-link map alone, without passing on the tab configuration.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.youtube.tabbar.YoutubeTabBarFragment
import javax.inject.Inject

class YoutubeTabbarItem @Inject constructor(): TabbarItem.ModuleContainer() {
    override fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {
        return YoutubeTabBarFragment.newInstance(deeplinkMap)
    }
}
