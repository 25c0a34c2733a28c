/*
 * Shows a live RSS feed in a ViewPager. onCreateView inflates the layout, attaches a pager adapter
 * backed by the child fragment manager, reads the feed URL that newInstance stored in the
 * arguments, and starts a coroutine that collects the view model's flow. Each emitted list goes to
 * collectList, which switches to the main thread, hides the progress bar, passes the list to the
 * adapter and shows tabs only when the adapter has more than one page. If the URL argument is
 * missing, nothing is collected and the progress bar stays visible.
 */
package dk.velrotor.live_feed.tabbaritem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.velrotor.reader.base.model.FullRSS
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.live_feed.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class LiveFeedFragment: Hilt_LiveFeedFragment() {
    private lateinit var liveFeedViewModel: LiveFeedViewModel
    private var pagerAdapter: LiveFeedPagerAdapter? = null
    private lateinit var viewPager: ViewPager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.live_feed_fragment, container, false)

            val progressBar = view.findViewById<ProgressBar>(R.id.pbr_live_feed)
            val tabs = view.findViewById<TabLayout>(R.id.tabs)
            viewPager = view.findViewById(R.id.live_feed_view_pager)

        // The pages live in this fragment's child fragment manager, so they are kept and
        // restored together with this fragment.
        pagerAdapter = LiveFeedPagerAdapter(childFragmentManager)

        // The key must match the one newInstance writes; a fragment created without it gets a null
        // url and loads nothing.
        val url = this.arguments?.getString("com.velrotor.reader.url.livefeed")

        progressBar.visibility = View.VISIBLE
        viewPager.adapter = pagerAdapter

        liveFeedViewModel = ViewModelProvider(this).get(LiveFeedViewModel::class.java)
        // The coroutine is tied to the view's lifecycle, so collection stops with the view. It
        // runs on the IO dispatcher, which is why collectList switches to Main before it touches
        // any views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (url != null) {
                liveFeedViewModel.getRssItems(url).collect { collectList(it, progressBar, tabs) }
                }
        }

        return view
    }

    private suspend fun collectList(
        list: List<FullRSS>,
        progressBar: ProgressBar,
        tabs: TabLayout
    ) {
        // An empty list only hides the tabs: the progress bar stays visible and the adapter keeps
        // the pages it already had.
        if (list.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                progressBar.visibility = View.GONE
                pagerAdapter?.setList(list)
                pagerAdapter?.let { pagerAdapter ->
                    if (pagerAdapter.count > 1) {
                        tabs.visibility = View.VISIBLE
                        tabs.setupWithViewPager(viewPager)
                    } else {
                        val toolbar: MaterialToolbar = requireView().findViewById(R.id.appbar)
                        toolbar.invalidate()
                        tabs.visibility = View.GONE
                    }
                }
            }
        } else {
            // Views may only be touched on the main thread
            withContext(Dispatchers.Main) {
                val toolbar: MaterialToolbar = requireView().findViewById(R.id.appbar)
                toolbar.invalidate()
                tabs.visibility = View.GONE
            }
        }
    }

    companion object {
        fun newInstance(url:String): LiveFeedFragment {
            val fragment = LiveFeedFragment()
            fragment.arguments = bundleOf("com.velrotor.reader.url.livefeed" to url)
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
