/*
 * ViewPager2 adapter that makes one BaseModuleContainer for each page configuration. Each page
 * gets that page's module list, while all pages share the same region and parent tab
 * configuration. The page count is the size of the list.
 */
package dk.velrotor.news_modules

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velrotor.reader.base.model.json.configuration.PagesItemConfiguration
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration

class ModulesPagesContainerAdapter(
    fa: FragmentManager,
    lc: Lifecycle,
    private val pages: List<PagesItemConfiguration>,
    private val regionItemConfiguration: RegionItemConfiguration?,
    private val tabbarItemConfiguration: TabbarItemConfiguration,
) :
    FragmentStateAdapter(fa, lc) {
    /**
     * Pages are created lazily when first shown, and FragmentStateAdapter may destroy and recreate
     * them as the user swipes.
     */
    override fun createFragment(position: Int): Fragment {
        return BaseModuleContainer.newInstance(pages[position].modules, regionItemConfiguration, tabbarItemConfiguration)
    }

    override fun getItemCount(): Int = pages.size
}
