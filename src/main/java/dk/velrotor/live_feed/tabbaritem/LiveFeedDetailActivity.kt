/*
 * Shows the live feed items passed in the launching intent in a swipeable pager, and opens each
 * item through a new LiveFeedHelper as its page is selected. The item is either validated in a
 * coroutine first or opened directly, depending on an intent flag or a resource default.
 * updatePagerPosition, the Interaction callback this activity hands to each helper, records
 * currentPage so the same page is not opened twice in a row, and tracks the item. Tracking also
 * runs on start and on screen-on broadcasts, through a receiver registered in onCreate and
 * unregistered in onDestroy. Toolbar buttons change a text zoom value stored in shared preferences
 * and share the selected item's url and title.
 */
package dk.velrotor.live_feed.tabbaritem

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.tracking.TrackingUtilities
import dk.velrotor.live_feed.LiveFeedHelper
import dk.velrotor.live_feed.R
import kotlinx.coroutines.launch

class LiveFeedDetailActivity : BaseKtActivity(), LiveFeedHelper.Interaction {
    val EXTRA_RSS_LIST = "extra_rss_list"
    val EXTRA_POSITION = "extra_position"
    /**
     * Floor for the stored "zoomText" value; ensureMinZoom raises any lower or absent value (read
     * as 0) to 110 each time the activity is created.
     */
    private val minZoomText = 110
    lateinit var prefs: SharedPreferences
    var shouldValidate = false

    /**
     * Passed to every LiveFeedHelper so that it can call back into this activity, including
     * updatePagerPosition.
     */
    private val interaction: LiveFeedHelper.Interaction = this

    lateinit var mPager: ViewPager

    private var pagerAdapter: LiveFeedPagerAdapterDetails? = null
    private var rssList: ArrayList<FullRSS>? = null
    private lateinit var liveFeedHelper: LiveFeedHelper
    /**
     * Starts at -1 so that no real page index matches before the first updatePagerPosition call.
     */
    private var currentPage: Int = -1
    /**
     * Last selected page, read by shareRss; it starts from the intent extra, which defaults to 0.
     */
    var positionCurrent: Int? = null

    private var screenOnOffReceiver: BroadcastReceiver? = null
    private var savedState: Bundle? = null


    companion object {
        const val TRACKING_TAG = "RSS"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        setContentView(R.layout.activity_detail_live_feed)

        findViewById<Toolbar>(R.id.toolbar_actionbar).apply {
            setNavigationIcon(R.drawable.ic_menu_up)
            setNavigationOnClickListener { goBack(this@LiveFeedDetailActivity, it) }
            findViewById<ImageView>(R.id.rss_smaller_text).let {
                bindSmallerText(it)
            }
            findViewById<ImageView>(R.id.rss_share)?.let {
                it.setOnClickListener { view -> handleShareClick(this@LiveFeedDetailActivity, view) }
                if (!ContextHolder.getInstance().appResources.getBoolean(R.bool.enable_rss_sharing)) {
                    it.visibility = View.GONE
                }
            }
            findViewById<ImageView>(R.id.rss_bigger_text).let {
                bindBiggerText(it)
            }
        }
        prefs = getSharedPreferences("live.feed.actvitiy", Context.MODE_PRIVATE)
        ensureMinZoom()

        screenOnOffReceiver = getScreenOnOffReceiver()
        // A missing extra leaves rssList null, so no pager adapter is created below.
        rssList = intent.getSerializableExtra(EXTRA_RSS_LIST) as ArrayList<FullRSS>?
        positionCurrent = intent.getIntExtra("position_livefeed_clicked", 0)
        shouldValidate = intent.getBooleanExtra(
            "livefeed_should_validate",
            ContextHolder.getInstance().appResources.getBoolean(R.bool.rss_should_validate)
        )
        mPager = findViewById(R.id.rss_pager)

        // Both resource flags must be true; turning clipToPadding off lets neighbouring pages show
        // inside the side padding.
        if (ContextHolder.getInstance().appResources.getBoolean(R.bool.rss_display_page_gap)
            && ContextHolder.getInstance().appResources.getBoolean(R.bool.large_layout)
        ) {
            mPager.setPageMargin(
                this.getAppResources().getDimension(R.dimen.rss_horizontal_page_margin).toInt()
            )
            mPager.setClipToPadding(false)

            val sidePadding = this.getAppResources().getDimension(R.dimen.rss_horizontal_page_padding).toInt()
            mPager.setPadding(sidePadding, 0, sidePadding, 0)

        }

        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // A fresh helper is built for every selection that differs from the last page
                // reported back through updatePagerPosition. Validation runs in lifecycleScope, so
                // it is cancelled when the activity is destroyed. The non-null assertions assume
                // rssList exists whenever a page can be selected.
                if (currentPage != position) {
                    liveFeedHelper = LiveFeedHelper(interaction, getAuthenticateManager())
                    val rss = rssList?.get(position)
                    if (shouldValidate) {
                        lifecycleScope.launch {
                            liveFeedHelper.validateLiveFeedItem(
                                rss!!,
                                position,
                                false,
                                TRACKING_TAG,
                                rssList!!,
                                true
                            )
                        }
                    } else {
                        liveFeedHelper.openLiveFeedItem(
                            rss!!,
                            position,
                            false,
                            false,
                            TRACKING_TAG,
                            rssList!!,
                            true
                        )
                    }

                }
                // Updated on every selection, even when the item was not reopened.
                positionCurrent = position

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        mPager.setOnPageChangeListener(pageChangeListener)
        pagerAdapter = rssList?.let { LiveFeedPagerAdapterDetails(supportFragmentManager, it) }
        mPager.adapter = pagerAdapter
        // Must be checked before setCurrentItem, because afterwards the two values would always
        // match. For example, a pager at 0 with positionCurrent 0 gives true, while
        // positionCurrent 3 gives false and lets setCurrentItem fire the listener itself.
        val alreadySelected = mPager.currentItem == positionCurrent
        mPager.setCurrentItem(positionCurrent!!, true)
        // The pager reports no selection for the page it already shows, so that page is opened here.
        if (alreadySelected && !rssList.isNullOrEmpty()) {
            pageChangeListener.onPageSelected(positionCurrent!!)
        }

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        // Registered in onCreate and unregistered in onDestroy, so both calls stay tied to a
        // single creation.
        registerReceiver(screenOnOffReceiver, filter)

        // Only non-tablet layouts are locked to portrait.
        if (!ContextHolder.getInstance().appResources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }



    public override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(screenOnOffReceiver)
    }

    public override fun onResume() {
        super.onResume()
        TrackingUtilities.trackScreenOpening(TRACKING_TAG)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the visible page under EXTRA_POSITION.
        outState.putInt(EXTRA_POSITION, mPager.currentItem)
    }

    public override fun onStart() {
        super.onStart()
        // Runs after onCreate has set mPager, and it relies on rssList being non-null.
        trackRssItem(mPager.currentItem)
    }

    override fun onUserInteraction() {
        TrackingUtilities.getEngagementDurationHandler()?.resetEngagementTimer()
    }

    /**
     * This is the Interaction callback. Setting currentPage here makes a later onPageSelected for
     * the same position skip reopening the item.
     */
    override fun updatePagerPosition(position: Int) {
        trackRssItem(position)
        currentPage = position
    }


    private fun bindBiggerText(biggerText: ImageView?) {
        if (biggerText != null) {
            biggerText.setOnClickListener {
                increaseZoom(
                    this@LiveFeedDetailActivity,
                    it
                )
            }
        }
    }

    private fun bindSmallerText(smallerText: ImageView?) {
        if (smallerText != null) {
            smallerText.setOnClickListener {
                decreaseZoom(
                    this@LiveFeedDetailActivity,
                    it
                )
            }
        }
    }

    fun getScreenOnOffReceiver(): BroadcastReceiver? {
        return (object : BroadcastReceiver() {
            public override fun onReceive(context: Context, intent: Intent) {
                // Only screen-on broadcasts re-track the visible item; screen-off broadcasts are
                // received but ignored.
                if ("android.intent.action.SCREEN_ON" == intent.action) {
                    trackRssItem(mPager.currentItem)
                }
            }
        })
    }

    private fun increaseZoom(activity: LiveFeedDetailActivity, view: View) {
        // Each tap adds 5 to the stored value, so 110 becomes 115. The stored value is read back
        // with a default of 0 if it is absent.
        val textZoom = activity.prefs.getInt("zoomText", 0) + 5
        activity.prefs.edit().putInt("zoomText", textZoom).apply()
    }

    private fun decreaseZoom(activity: LiveFeedDetailActivity, view: View) {
        // Subtracts 5 with no floor here, so 110 becomes 105. The 110 minimum is only restored by
        // ensureMinZoom at the next onCreate.
        val textZoom = activity.prefs.getInt("zoomText", 0) - 5
        activity.prefs.edit().putInt("zoomText", textZoom).apply()
    }

    private fun shareRss() {
        // Shares the item at the last selected position, not at the pager's saved index.
        val rss = rssList!![positionCurrent!!]
        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, rss.url)
        shareIntent.putExtra(Intent.EXTRA_TITLE, rss.title)
        shareIntent.setType("text/plain")
        // Passing null as the chooser title leaves the title to the system chooser.
        startActivity(Intent.createChooser(shareIntent, null))
    }

    private fun ensureMinZoom() {
        val textZoom = prefs.getInt("zoomText", 0)
        if (textZoom < minZoomText) {
            prefs.edit().putInt("zoomText", minZoomText).apply()
        }
    }

    private fun goBack(activity: LiveFeedDetailActivity, view: View) {
        activity.onBackPressed()
    }

    private fun handleShareClick(activity: LiveFeedDetailActivity, view: View) {
        activity.shareRss()
    }

    private fun trackRssItem(position: Int) {
        // Looks the item up by pager index, so the position must be a valid index into rssList.
        val rss = rssList!![position]
        TrackingUtilities.trackRSS(rss)
    }
}
