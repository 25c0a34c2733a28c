/*
 * Pages through a fixed list of FullRSS items, one LiveFeedDetailFragment per item.
 */
package dk.velrotor.live_feed.tabbaritem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velrotor.reader.base.model.FullRSS

class LiveFeedPagerAdapterDetails(
    fm: FragmentManager,
    private val rssList: List<FullRSS>
    ): FragmentStatePagerAdapter(
        fm
    ) {

    override fun getCount(): Int {
        return rssList.count()
    }

    override fun getItem(position: Int): Fragment {
        return LiveFeedDetailFragment.newInstance(
            fullRSS = rssList[position],
        )
    }

    /**
     * Each tab is titled with its item's category, so neighbouring items in the same category show
     * the same title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return rssList[position].category
    }
}
