/*
 * Shows a list of feed items passed in through the fragment arguments and, when one is tapped,
 * hands it to a helper together with every item of the same category. newInstance stores the list
 * in the arguments bundle, onCreateView reads it back into feedItems, and onItemSelected then
 * scans that list, so selection relies on onCreateView having run. A boolean resource decides
 * whether the tapped item is validated in a lifecycle-bound coroutine or opened directly.
 */
package dk.velrotor.live_feed.tabbaritem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.navigator.Navigator
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.live_feed.LiveFeedHelper
import dk.velrotor.live_feed.R
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LiveFeedContentFragment : Hilt_LiveFeedContentFragment(), LiveFeedContentAdapter.Interaction {
    @Inject
    lateinit var authenticateManager: AuthenticateManager
    private lateinit var liveFeedHelper: LiveFeedHelper
    /**
     * Empty until onCreateView fills it from the arguments.
     */
    private var feedItems = listOf<FullRSS>()
    /**
     * Reused across taps and cleared at the start of each selection, so it only ever holds the
     * latest category's items.
     */
    private val sameCategoryItems: MutableList<FullRSS> = mutableListOf()

    @Inject
    lateinit var navigator: Navigator

    companion object {
        const val ITEMS = "items"
        const val TRACKING_TAG = "RSS Menu"

        fun newInstance(rssItems: ArrayList<FullRSS>) =
            LiveFeedContentFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ITEMS, rssItems)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_rss_content,
            container,
            false
        )
        val recyclerView = view.findViewById<RecyclerView>(R.id.rss_content_recycler_view)

        feedItems = arguments!!.getSerializable(ITEMS) as List<FullRSS>
        val adapter = LiveFeedContentAdapter(this)
        recyclerView?.apply {
            this.adapter = adapter

            // Tablets get a two-column staggered grid; other devices get a single vertical list.
            if (appResources.isTablet)
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            else
                layoutManager = LinearLayoutManager(this@LiveFeedContentFragment.context)
        }
        adapter.submitList(feedItems)

        return view

    }

    override fun onItemSelected(position: Int, item: FullRSS) {
        // The tapped item matches its own category, so it is always included. With categories [A,
        // B, A], tapping the third item yields the first and third.
        sameCategoryItems.clear()
        if (feedItems.isNotEmpty()) {
            feedItems.forEach {
                if (it.category == item.category)
                    sameCategoryItems.add(it)
            }
        }

        // A new helper is built on every tap, with null as its first argument.
        liveFeedHelper = LiveFeedHelper(null, authenticateManager)
        if (ContextHolder.getInstance().appResources.getBoolean(R.bool.rss_should_validate)) {
            // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when that
            // lifecycle is destroyed.
            lifecycleScope.launch {
                liveFeedHelper.validateLiveFeedItem(
                    item,
                    position,
                    false,
                    TRACKING_TAG,
                    sameCategoryItems
                )
            }
        } else
            liveFeedHelper.openLiveFeedItem(
                item,
                position,
                false,
                false,
                TRACKING_TAG,
                sameCategoryItems
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
