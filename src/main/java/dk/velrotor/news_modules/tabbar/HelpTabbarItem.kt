/*
 * Shows help content in a HelpTabBarFragment, taking the url from the item configuration and
 * falling back to the help_url string resource.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.news_modules.ui.HelpTabBarFragment
import javax.inject.Inject

class HelpTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {

    override fun handleUniverseClick(tabbarItemConfiguration: TabbarItemConfiguration, deeplinkMap: Map<String, String>): Fragment {
        val defaultUrl = Application.getVR().getString(R.string.help_url)
        // The elvis operator replaces only null, so a blank configured url is passed on as it is.
        val url = tabbarItemConfiguration.url ?: defaultUrl
        return HelpTabBarFragment.newInstance(url)
    }

}
