/*
 * Supplies the tab's content as a MyDownloadsFragment built from the configured modules and the
 * whole configuration; NavigationManagerTabbar may still show a previously tagged fragment instead
 * of this one.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.my_downloads.MyDownloadsFragment
import javax.inject.Inject

class MyDownloadsTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {

    override fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {
        return MyDownloadsFragment.newInstance(tabbarItemConfiguration.modules, tabbarItemConfiguration)
    }
}
