/*
 * Supplies the tab's content as a BookmarksFragment built from the item's configured modules and
 * the configuration itself; the deeplink map is accepted but not passed on.
 */
package dk.velrotor.news_modules.tabbar

import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.modules.TabbarItem
import dk.velrotor.bookmarks.BookmarksFragment
import javax.inject.Inject

class BookmarksTabbarItem @Inject constructor() : TabbarItem.ModuleContainer() {

    override fun handleUniverseClick(
        tabbarItemConfiguration: TabbarItemConfiguration,
        deeplinkMap: Map<String, String>
    ): Fragment = BookmarksFragment.newInstance(tabbarItemConfiguration.modules, tabbarItemConfiguration)

}
