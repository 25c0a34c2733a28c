/*
 * Shows an RSS live feed as a horizontally scrolling list inside a larger module screen, keeps it
 * refreshed and opens a tapped item. createViewHolder inflates the view and attaches the snap
 * helper, initialize does the first fetch, and bindViewHolder styles the title, attaches the
 * adapter and observer and starts a per-bind refresh timer. Every fetch goes through
 * loadLiveFeedItems, which posts the result into liveFeedItems; the observer set up in
 * bindViewHolder then filters or de-duplicates it into the adapter. Taps come back through
 * onItemSelected, which builds liveFeedHelper and then either validates the user first or opens
 * the item directly.
 */
package dk.velrotor.live_feed

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.model.json.modules.LiveFeedModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.VLModuleSnapHelper
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class LiveFeedModule @Inject constructor(
    val navigator: Navigator
) : VLModule<LiveFeedViewHolder, LiveFeedModuleConfiguration>(),
    LiveFeedAdapter.Interaction {

    /**
     * Field-injected; its only use is building the LiveFeedHelper in onItemSelected.
     */
    @Inject
    lateinit var authenticateManager: AuthenticateManager
    /**
     * Assigned in createViewHolder, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Created in onItemSelected before either open path runs, which validateAndOpenItem relies on.
     */
    private lateinit var liveFeedHelper: LiveFeedHelper
    /**
     * Replaced on each bind; the observer reads this field when a list arrives, so lists go to the
     * newest adapter.
     */
    private lateinit var adapter: LiveFeedAdapter
    override var viewType: Int = 3
    /**
     * Written from background threads with postValue and read with !! by both open paths, so a tap
     * requires a fetch to have posted a list first.
     */
    private var liveFeedItems = MutableLiveData<List<FullRSS>>()
    private val transformationUnitDisplay = TransformationUnitDisplay()
    private val checkModuleTitle = CheckModuleTitle()
    private val tag: String = LiveFeedModule::class.java.simpleName
    private var refreshInterval = MINIM_AUTO_REFRESH_TIMER
    /**
     * Kept so the next bind can shut down the timer started by the previous one.
     */
    private var refreshScheduler: ScheduledExecutorService? = null


    /**
     * Returns without doing anything when no rssUrl is configured; otherwise the refresh indicator
     * is stopped whether the fetch succeeds or fails. postValue is used because callers run on
     * Dispatchers.IO, and the list reaches observers on the main thread.
     */
    internal suspend fun loadLiveFeedItems() {
        val rssUrl = moduleConfiguration.rssUrl
        val repository = LiveFeedRepository()
        if (rssUrl == null) return
        // A feed that can't be had (no network, an error answer) leaves the module as it was.
        val feed = runCatching { repository.getLiveFeedItems(rssUrl) }.getOrElse { stopRefreshing(); return }
        liveFeedItems.postValue(feed)
        stopRefreshing()
        Logging.debug(this, "called livefeed")
        if (!isVisible())
            contentReady()
    }

    /**
     * Converts the configured leftMargin from dp to px; the cast throws if the view's layout
     * params carry no margins.
     */
    private fun getLeftMarginPx(liveFeedTitle: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams =
            (liveFeedTitle.layoutParams as ViewGroup.MarginLayoutParams)
        var marginLeftPx =
            moduleConfiguration.leftMargin
        marginLeftPx =
            transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)
        return marginLeftPx
    }

    /**
     * With a non-empty category, keeps only items whose category matches it ignoring case, with no
     * de-duplication. Otherwise drops repeated GUIDs and keeps the first occurrence in feed order:
     * GUIDs a, b, a, c become a, b, c, with the earlier a kept. A null or empty category takes the
     * de-duplication branch.
     */
    private fun submitFilteredItems(
        liveFeedList: MutableList<FullRSS>,
        liveFeedAdapter: LiveFeedAdapter
    ) {
        if (moduleConfiguration.category?.isNotEmpty() == true) {
            val filteredList = liveFeedList
                .filter { it.category.equals(moduleConfiguration.category, true) }
                .toMutableList()
            liveFeedAdapter.submitList(filteredList)
        } else {
            val uniqueItems = LinkedHashMap<String, FullRSS>()
            liveFeedList.forEach { item ->
                val guid = item.GUID
                if (!uniqueItems.containsKey(guid)) {
                    uniqueItems[guid] = item
                }
            }
            val duplicateRemovedFeed = uniqueItems.values.toList()
            liveFeedAdapter.submitList(duplicateRemovedFeed)
        }
    }

    /**
     * The configured openItemsExternally wins over the resource default; validation runs as a
     * coroutine in fragmentLifecycleScope.
     */
    private fun validateAndOpenItem(article: FullRSS, position: Int) {
        var liveFeedOpenExternal: Boolean =
            ContextHolder.instance.appResources.getBoolean(R.bool.rss_cards_in_kiosk_opens_link)
        if (moduleConfiguration.openItemsExternally != null)
            liveFeedOpenExternal = moduleConfiguration.openItemsExternally!!
        this.fragmentLifecycleScope.launch {
            liveFeedHelper.validateLiveFeedItem(
                article,
                position,
                liveFeedOpenExternal,
                TRACKING_TAG,
                liveFeedItems.value!!
            )
        }
    }

    /**
     * An absent or empty title keeps its default look. The existing top and right margins are
     * kept, while the left and bottom margins come from configuration converted from dp to px. Any
     * exception, such as non-margin layout params, is logged; steps already applied, like text
     * size or font, stay in effect.
     */
    private fun imposeCustomTitle(
            context: Context,
            liveFeedTitle: TextView?
    ) {
        try {
            if (liveFeedTitle == null)
                return
            if (liveFeedTitle.text == null || liveFeedTitle.text.isEmpty())
                return
            val moduleTitleSizeCons = moduleConfiguration.moduleTitleSize
                // The TextView textSize setter takes scaled pixels (sp).
                liveFeedTitle.textSize = moduleConfiguration.moduleTitleSize.toFloat()
                val moduleTitleFont = moduleConfiguration.moduleTitleFont
                if (moduleTitleFont?.isNotEmpty() == true) {
                    val localFonts = LocalFonts()
                    localFonts.obtain(context, moduleTitleFont, liveFeedTitle)
                }

                var marginAboveTitlePx = 0
                if (liveFeedTitle.layoutParams is ViewGroup.MarginLayoutParams)
                    marginAboveTitlePx =
                        (liveFeedTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                if (liveFeedTitle.layoutParams is ViewGroup.MarginLayoutParams)
                    marginAboveTitlePx =
                        (liveFeedTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                if (liveFeedTitle.layoutParams is ViewGroup.MarginLayoutParams)
                    marginAboveTitlePx =
                        (liveFeedTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin

                var marginBelowTitleDp =
                    moduleConfiguration.marginBelowTitle
                marginBelowTitleDp =
                    transformationUnitDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                val layoutParams: ViewGroup.MarginLayoutParams =
                    (liveFeedTitle.layoutParams as ViewGroup.MarginLayoutParams)
                // Argument order is left, top, right, bottom.
                layoutParams.setMargins(
                    getLeftMarginPx(liveFeedTitle),
                    marginAboveTitlePx,
                    (liveFeedTitle.layoutParams as ViewGroup.MarginLayoutParams?)?.rightMargin
                            ?: 0,
                    marginBelowTitleDp
                )
                liveFeedTitle.layoutParams = layoutParams
        } catch (e: Exception) {
            Logging.debug(this, "Parsing custom title error live feed model")
        }
    }

    /**
     * Color.parseColor accepts forms like #RRGGBB or #AARRGGBB; any parse error is logged and the
     * title keeps its current color.
     */
    private fun imposeCustomTitleColor(liveFeedTitle: TextView?) {
        try {
            if (liveFeedTitle == null)
                return
            liveFeedTitle.setTextColor(
                Color.parseColor(moduleConfiguration.moduleTitleColor)
            )
        } catch (e: Exception) {
            Logging.debug(this, "Parsing error custom title color module called $tag")
        }
    }

    /**
     * Only the top margin is replaced, converted from dp to px; the other three margins are kept.
     * Only NumberFormatException is caught here, so other exceptions, such as a failed cast,
     * propagate to the caller.
     */
    private fun imposeCustomTopMargin(constLiveFeedModule: View) {
        try {
            moduleConfiguration.marginAboveTitle
            val layoutParams: ViewGroup.MarginLayoutParams =
                (constLiveFeedModule.layoutParams as ViewGroup.MarginLayoutParams)

            var marginAboveTitlePx =
                moduleConfiguration.marginAboveTitle
            marginAboveTitlePx =
                transformationUnitDisplay.dpToPx(moduleConfiguration.marginAboveTitle)
            layoutParams.setMargins(
                (constLiveFeedModule.layoutParams as ViewGroup.MarginLayoutParams?)?.leftMargin
                        ?: 0,
                marginAboveTitlePx,
                (constLiveFeedModule.layoutParams as ViewGroup.MarginLayoutParams?)?.rightMargin
                        ?: 0,
                (constLiveFeedModule.layoutParams as ViewGroup.MarginLayoutParams?)?.bottomMargin
                        ?: 0
            )
            constLiveFeedModule.layoutParams = layoutParams
        } catch (e: NumberFormatException) {
            Logging.debug(this, "Parsing marginAboveTitle error live feed module")
        }
    }

    /**
     * Only day and month are compared with the current date. For a published value shaped
     * year-dash-month-dash-day, a space and a time, the day is the text after the last dash up to
     * the first space, and the month is the two characters after the first dash. If today is the
     * 15th and the parsed day is 14 in the current month, the result is Gestern; day 15 gives
     * Heute.
     */
    override fun getTodayOrYesterdayAsString(item: FullRSS): String {
        val appResources = ContextHolder.instance.appResources

        val dateString: String
        val article_yyyyMMdd: String
        val now = Calendar.getInstance()
        val today = now.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from 0, so 1 is added to match the 1–12 month in the published
        // text.
        val currentMonth = now.get(Calendar.MONTH) + 1

        val yesterdayTime: Int = try {
            item.published.substringAfterLast("-").substringBefore(" ").toInt()
        } catch (e: Exception) {
            0
        }

        // A failed parse gives 0, which never equals currentMonth (1–12), so the result falls
        // through to the formatted date.
        val articleMonth: Int = try {
            item.published.substringAfter("-").take(2).toInt()
        } catch (e: Exception) {
            0
        }
        dateString = if (today - 1 == yesterdayTime && currentMonth == articleMonth) "Gestern"
        else if (today == yesterdayTime && currentMonth == articleMonth) "Heute"
        else {
            // Every other case formats publishedDate with the pattern read from resources.
            article_yyyyMMdd = item.publishedDate
            DateHelper.convertYYYYMMDD2Format(
                article_yyyyMMdd,
                appResources.getString(R.string.d_MMMM_yyyy)
            )
        }
        return dateString
    }

    /**
     * Records the tap under the module title and builds a new helper on each tap. In effect, a
     * configured shouldValidateUser decides whether to validate; when it is null, the
     * rss_should_validate resource decides.
     */
    override fun onItemSelected(item: FullRSS, position: Int) {
        super.trackingModuleAction(moduleConfiguration.moduleTitle)
        liveFeedHelper = LiveFeedHelper(null, authenticateManager)

        val defaultValidateLiveFeed: Boolean =
            ContextHolder.instance.appResources.getBoolean(R.bool.rss_should_validate)

        val ShouldValidateFromModuleConfig: Boolean? = moduleConfiguration.shouldValidateUser

        // do we need to validate the user?
        val isValidationNeeded: Boolean =
            if (ShouldValidateFromModuleConfig != null &&
                ShouldValidateFromModuleConfig != defaultValidateLiveFeed
            ) {
                // the module configuration overrides the global setting
                ShouldValidateFromModuleConfig

            } else {
                // no override, follow the global rss_should_validate setting
                defaultValidateLiveFeed
            }

        if (isValidationNeeded) {
            validateAndOpenItem(item, position)

        } else {

            // Same external-open rule as validateAndOpenItem: the configuration overrides the
            // resource default.
            var liveFeedOpenExternal: Boolean =
                ContextHolder.instance.appResources.getBoolean(R.bool.rss_cards_in_kiosk_opens_link)
            if (moduleConfiguration.openItemsExternally != null)
                liveFeedOpenExternal = moduleConfiguration.openItemsExternally!!
            liveFeedHelper.openLiveFeedItem(
                item,
                position,
                liveFeedOpenExternal,
                false,
                TRACKING_TAG,
                liveFeedItems.value!!
            )
        }
    }

    /**
     * The indicator shown here is cleared by loadLiveFeedItems on both success and failure.
     */
    override fun onSwipeToRefresh() {
        showRefreshing()
        Logging.debug(this, "show refresh LiveFeed teaser")
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            loadLiveFeedItems()
        }
    }

    /**
     * Each bind stops the previous timer before starting a new one, so repeated binds don't pile
     * up refresh loops. The initial delay of 0 makes a fetch start as soon as the module is bound.
     */
    override fun bindViewHolder(holder: LiveFeedViewHolder, position: Int) {
        refreshScheduler?.shutdownNow()
        val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        refreshScheduler = scheduler
        val rssRefreshHandler = Handler(Looper.getMainLooper())

        adapter = LiveFeedAdapter(this, moduleConfiguration)
        holder.recyclerView.adapter = adapter
        checkModuleTitle.check(
            moduleConfiguration.moduleTitle,
            holder.tvTitleList
        )
        imposeCustomTitle(
            holder.view.context,
            holder.tvTitleList
        )
        // top margin
        imposeCustomTopMargin(holder.constLiveFeedModule)
        // custom title color
        imposeCustomTitleColor(holder.tvTitleList)

        // reload the feed every minute
        scheduler.scheduleAtFixedRate({
            refreshInBackground(rssRefreshHandler, this@LiveFeedModule)
        }, 0, 1, TimeUnit.MINUTES)

        // In horizontal orientation, the GridLayoutManager span count is the number of rows; a
        // value below 1 makes its constructor throw IllegalArgumentException.
        if (moduleConfiguration.numberOfRows != 1) {
            holder.recyclerView.layoutManager = GridLayoutManager(
                holder.recyclerView.context,
                moduleConfiguration.numberOfRows,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        } else {
            holder.recyclerView.layoutManager = LinearLayoutManager(
                holder.recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        // Set only for a non-empty value; an unparseable color is logged and the default
        // background stays.
        if (!moduleConfiguration.moduleBackgroundColor.isNullOrEmpty()) {
            try {
                holder.constLiveFeedModule.setBackgroundColor(Color.parseColor(moduleConfiguration.moduleBackgroundColor))
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "parsing color error LiveFeed module")
            }
        }

        // Only non-empty lists are submitted, so an empty fetch leaves the previously shown items
        // in place. Each bind replaces the previous bind's observer.
        liveFeedItems.removeObservers(fragmentLifecycleOwner)
        liveFeedItems.observe(fragmentLifecycleOwner) { items ->
            if (items?.isNotEmpty() == true) {
                submitFilteredItems(items.toMutableList(), adapter)
            }
        }
    }

    /**
     * The inflated layout must already hold a LinearLayoutManager, or a GridLayoutManager since it
     * subclasses it; otherwise the cast throws. The snap helper gets the same left margin in px
     * that getLeftMarginPx gives the title.
     */
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): LiveFeedViewHolder {
        val view = layoutInflater.inflate(
            R.layout.live_feed_view_holder_recycler_view,
            parent, false
        )
        context = parent.context
        val viewHolder = LiveFeedViewHolder(view)
        (viewHolder.recyclerView.layoutManager as LinearLayoutManager).also { mLayoutManager ->
            mLayoutManager.initialPrefetchItemCount = 4
        }
        applyRecyclerViewMargin(viewHolder.recyclerView)

        val side = transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)
        val liveFeedSnapHelper = VLModuleSnapHelper(side)
        liveFeedSnapHelper.attachToRecyclerView(viewHolder.recyclerView)

        return viewHolder
    }

    override fun onAttach(holder: LiveFeedViewHolder) {}

    override fun onDeAttach(holder: LiveFeedViewHolder) {}

    /**
     * refreshInterval is raised only when the resource value exceeds the floor of 5. The module
     * then enables swipe-to-refresh and does the first fetch.
     */
    override suspend fun initialize() {
        val isRssEnabled = ContextHolder.instance.appResources.getBoolean(R.bool.rss_enabled)
        val setRefreshInterval = autoRefreshTime
        if (setRefreshInterval > MINIM_AUTO_REFRESH_TIMER) {
            refreshInterval = setRefreshInterval
        }
        needsSwipeToRefresh(true)
        loadLiveFeedItems()
    }

    /**
     * Called on the scheduler's thread, so the fetch is handed to a coroutine on Dispatchers.IO in
     * the module's scope.
     */
    private fun refreshInBackground(rssRefreshHandler: Handler, liveFeedModule: LiveFeedModule) {
        liveFeedModule.fragmentLifecycleScope.launch(Dispatchers.IO) {
            liveFeedModule.loadLiveFeedItems()
        }
    }

    companion object {
        const val URL_LIVE_FEED_SELECTED = "URL_LIVE_FEED_SELECTED"
        /**
         * Read once when the companion is first initialized, so ContextHolder must already hold
         * app resources by then.
         */
        private val autoRefreshTime: Long = ContextHolder.instance.appResources.getInteger(R.integer.rss_auto_refresh_time).toLong()
        const val MINIM_AUTO_REFRESH_TIMER = 5L
        const val TRACKING_TAG = "RSS Frontpage"
    }
}
