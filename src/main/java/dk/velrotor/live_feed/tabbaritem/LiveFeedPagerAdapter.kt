/*
 * Turns a flat list of FullRSS items into pager pages. setList replaces all state, collects the
 * distinct categories in the order they first appear, then builds either one page per non-empty
 * category or a single untitled page holding every item, and finally notifies the pager. getCount,
 * getItem and getPageTitle read the parallel pageTitles and itemGroups lists, which setList fills
 * together.
 */
package dk.velrotor.live_feed.tabbaritem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.FullRSS
import dk.velrotor.live_feed.R

class LiveFeedPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Distinct categories in the order they first appear; pageTitles and itemGroups are indexed by
     * page position and always grow together.
     */
    private val categories: MutableList<String> = mutableListOf()
    private val pageTitles: MutableList<String> = mutableListOf()
    private val itemGroups: MutableList<List<FullRSS>> = mutableListOf()

    val liveNewsList: MutableList<FullRSS> = mutableListOf()

    // One page per category that has at least one item
    private fun groupByCategory(rssItems: List<FullRSS>, categories: List<String>) {
         for (category in categories) {
            val groupedItems = rssItems.filter { it.category == category }
            if (groupedItems.isNotEmpty()) {
                pageTitles.add(category)
                itemGroups.add(groupedItems)
            }
        }
    }

    private fun shouldShowCategoryTabs(): Boolean {
        // Category tabs need the resource flag set and at least two distinct categories. For items
        // in categories A, B, A, the list is [A, B], which gives two pages.
        return ContextHolder.instance.appResources.getBoolean(R.bool.show_rss_tab_with_categories) && categories.size > 1
    }

    fun setList(newliveNewsList: List<FullRSS>) {
        liveNewsList.clear()
        categories.clear()
        pageTitles.clear()
        itemGroups.clear()
        liveNewsList.addAll(newliveNewsList)
        if (liveNewsList.size > 0) {
            val list: List<FullRSS> = liveNewsList

            for (c in list) {
                if (!categories.contains(c.category)) categories.add(c.category)
            }
        }

        if (shouldShowCategoryTabs()) {
            groupByCategory(liveNewsList, categories)
        } else {
            pageTitles.add("")
            itemGroups.add(liveNewsList)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return itemGroups.count()
    }

    override fun getItem(position: Int): Fragment {
        return LiveFeedContentFragment.newInstance(itemGroups[position] as ArrayList<FullRSS>)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return pageTitles[position]
    }
}
