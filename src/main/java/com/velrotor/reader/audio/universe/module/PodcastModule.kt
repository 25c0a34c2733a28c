/*
 * Loads podcasts from AudioRepository as a flow, turns each emission into a sorted list of episode
 * items, and shows them in a horizontal list styled by moduleConfiguration. Loading starts from
 * initialize, but only when the network is available, or from onSwipeToRefresh. Each emission
 * rebuilds listOfItems off the main thread and then signals contentChanged or contentReady.
 * bindViewHolder later submits the list, cut to the configured limit, to the adapter and clears
 * the refresh indicator. createViewHolder must run before the show-all link can be clicked,
 * because it sets prefs and the link's listener.
 */
package com.velrotor.reader.audio.universe.module

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velrotor.reader.audio.universe.AudioUniverseAdapter
import com.velrotor.reader.audio.universe.AudioUniverseItem
import com.velrotor.reader.audio.universe.AudioUniverseListClickListener
import com.velrotor.reader.audio.universe.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.json.modules.PodcastModuleConfiguration
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Each PodcastModuleItem gets this instance twice as its callbacks, so item clicks come back to
 * the overrides below. The interaction parameter is typed by the nested PodcastModuleClicks, not
 * by the imported interface of the same name that this class implements.
 */
public class PodcastModule @Inject constructor(
    val audioRepository: AudioRepository,
    val audioPreferences: AudioPreferences,
    val appResources: AppResources,
    val navigator: Navigator,
    val interaction: PodcastModuleClicks,
) : com.velrotor.reader.base.audio.player.PodcastModuleClicks, VLModule<PodcastModuleViewHolder, PodcastModuleConfiguration>(),
    AudioUniverseListClickListener {
    /**
     * Used only in the debug message logged when the title colour cannot be parsed.
     */
    private val tag = PodcastModule::class.java.simpleName
    lateinit var prefs: SharedPreferences
    /**
     * Set in createViewHolder and created again in bindViewHolder only if it is still null, so
     * later binds reuse the same instance.
     */
    protected var adapter: AudioUniverseAdapter? = null
    /**
     * Stays null until the first emission arrives, so a bind before then submits null.
     */
    var listOfItems: List<AudioUniverseItem>? = null

    private val transformationUnitDisplay = TransformationUnitDisplay()

    private val checkModuleTitle = CheckModuleTitle()

    @Inject
    lateinit var audioPlayerManager: AudioPlayerManager

    override var viewType: Int = 14

    /**
     * Without a network nothing is loaded and swipe-to-refresh is not enabled, so listOfItems
     * stays null.
     */
    override suspend fun initialize() {
        if (NetworksUtility.isNetworkAvailable()) {
            needsSwipeToRefresh(true)
            loadPodcasts()
        }
    }

    override fun onMyAudioClick() {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        navigator.startAudioQueueActivity()
    }

    override fun onPodcastClick(podcast: Podcast) {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        navigator.startPodcastOverviewActivity(podcast.id)
    }

    override fun onSwipeToRefresh() {
        // The indicator is stopped in bindViewHolder once new content has been bound, or when loading fails.
        showRefreshing()
        loadPodcasts()
    }

    override fun onPlayPodcastModuleClicked(episode: PodcastEpisode) {
        // Playback runs on the IO dispatcher inside fragmentLifecycleScope and is cancelled
        // together with that scope.
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            audioPlayerManager.playAudioItem(episode, AudioTrackingSource.FrontPage, dialogHelper)
        }
    }

    /**
     * Both directory and fileName must be set, or the !! throws NullPointerException before any
     * flow is built. Every call launches its own collection in fragmentLifecycleScope.
     */
    private fun loadPodcasts() {
        val directory = moduleConfiguration.directory!!
        val filename = moduleConfiguration.fileName!!


        // The catch operator only sees errors from getPodcasts upstream. Exceptions thrown later
        // in onEach pass it by.
        audioRepository.getPodcasts(directory, filename)
            .catch { throwable: Throwable ->
                Logging.error(
                    this,
                    "Setup of Podcast Module failed with settings: directory: ${moduleConfiguration.directory}, " +
                            "filename: ${moduleConfiguration.fileName}",
                    throwable
                )
                // A failed load never reaches bindViewHolder, so the indicator started by a swipe
                // has to be stopped here.
                stopRefreshing()
            }
            .onEach { podcastWithEpisodesList ->
                // The items are built on the IO dispatcher; the field is assigned on the
                // collecting (main) thread that bindViewHolder also reads from.
                val items = withContext(Dispatchers.IO) {
                    generateListOfAdapterItems(podcastWithEpisodesList)
                }
                listOfItems = items
                // A visible module is told its content changed, while a hidden one is only marked
                // ready.
                if (isVisible()) {
                    contentChanged()
                } else {
                    contentReady()
                }
            }
            .launchIn(fragmentLifecycleScope)
    }

    /**
     * Reapplies the title, margins, colour and layout manager on every bind, then pushes the
     * current items.
     */
    override fun bindViewHolder(holder: PodcastModuleViewHolder, position: Int) {
        if (adapter == null) {
            adapter = AudioUniverseAdapter(Glide.with(holder.constPodcastModule.context), moduleConfiguration)
        }
        holder.podcastRecyclerView.adapter = adapter
        checkModuleTitle.check(moduleConfiguration.moduleTitle, holder.tvTitleList)
        imposeCustomTitle(holder.view.context, holder.tvTitleList)
        imposeCustomTopMargin(holder.constPodcastModule)
        imposeCustomTitleColor(holder.tvTitleList)

        // Any value other than 1 gives a horizontal grid. For example, numberOfRows 2 lays the
        // episodes out in two rows that scroll sideways together.
        if (moduleConfiguration.numberOfRows != 1) {
            holder.podcastRecyclerView.layoutManager =
                GridLayoutManager(holder.podcastRecyclerView.context,
                    moduleConfiguration.numberOfRows,
                    RecyclerView.HORIZONTAL, false)
        } else {
            holder.podcastRecyclerView.layoutManager =
                LinearLayoutManager(holder.podcastRecyclerView.context, RecyclerView.HORIZONTAL, false)
        }

        // With limit 5 and 12 items, only the first five in sort order are shown. With no limit,
        // the whole list is shown. A null listOfItems stays null in both cases.
        val listToDisplay = moduleConfiguration.limit?.let { listOfItems?.take(it) } ?: listOfItems
        adapter?.submitList(listToDisplay)

        // The refresh indicator started by a swipe is cleared here, or when loading fails.
        stopRefreshing()
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): PodcastModuleViewHolder {
        val holder = PodcastModuleViewHolder(
            layoutInflater.inflate(
                R.layout.podcast_module_list,
                parent,
                false))
        applyRecyclerViewMargin(holder.podcastRecyclerView)
        // Replaces any adapter left from an earlier holder, so the new view is bound to a fresh
        // adapter.
        adapter = AudioUniverseAdapter(Glide.with(holder.constPodcastModule.context), moduleConfiguration)

        //general setup
        prefs = holder.constPodcastModule.context.getSharedPreferences(
            "dk.velrotor.podcastModule", Context.MODE_PRIVATE)
        // The flag is reset to false each time a view holder is created. Only onPodcastLinkClick
        // sets it to true.
        prefs.edit().putBoolean("podcastLinkClicked", false).apply()
        // When show-all is disabled, the link is hidden and gets no click listener.
        if (moduleConfiguration.enableShowAllButton)
        {
            holder.tvPodcastToTAB.setOnClickListener {
                onPodcastLinkClick()
            }

            holder.tvPodcastToTAB.text = appResources.getString(R.string.kiosk_podcast_card_show_all)
        } else {
            holder.tvPodcastToTAB.visibility = View.GONE
        }

        return holder
    }

    override fun onAttach(holder: PodcastModuleViewHolder) {
        // no custom functionality required
    }

    override fun onDeAttach(holder: PodcastModuleViewHolder) {
        // no custom functionality required
    }

    // handles clicks on the "show all" link
    private fun onPodcastLinkClick() {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        prefs.edit().putBoolean("podcastLinkClicked", true).apply()
    }

    // here we compute the custom left margin in px
    private fun getLeftMarginInPx(view: View): Int {
        var leftMarginInPx = 0

        val layoutParams = view.layoutParams as MarginLayoutParams

        leftMarginInPx = if (moduleConfiguration.leftMargin != null) {
            transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin!!)
        } else {
            // fall back to the view's current left margin
            layoutParams.leftMargin
        }

        return leftMarginInPx
    }

    // here we impose the custom module title
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        try {
            if (title!=null)
                if (title.text !=null )
                    if (title.text.isNotEmpty()) {
                        title.setTextSize(moduleConfiguration.moduleTitleSize.toFloat())

                        if (moduleConfiguration.moduleTitleFont.isNotEmpty()) {
                            LocalFonts().obtain(context, moduleConfiguration.moduleTitleFont, title)
                        }

                        val originalLeftMargin = getLeftMarginInPx(title)
                        // Safe casts fall back to 0, but the direct cast further down still
                        // requires MarginLayoutParams, and any exception from this block is caught
                        // below.
                        val originalTopMargin = (title.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
                        val originalRightMargin = (title.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
                        val originalBottomMargin = (title.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                        //if a custom bottom margin is defined we apply it
                        val bottomMargin = if (moduleConfiguration.marginBelowTitle != null) {
                            transformationUnitDisplay.dpToPx(moduleConfiguration.marginBelowTitle!!)
                        } else originalBottomMargin

                        val marginParams = title.layoutParams as MarginLayoutParams
                        marginParams.setMargins(originalLeftMargin, originalTopMargin, originalRightMargin, bottomMargin)
                        title.layoutParams = marginParams
                    }

            //a try catch for the custom font and size properties to avoid app crashes
        } catch (e: Exception) {
            Logging.debug(this,"Parsing custom title error podcast module")
        }
    }

    // here we impose the custom module title color
    private fun imposeCustomTitleColor(title: TextView?) {
        try {
            if (title!=null)
                // Color.parseColor throws IllegalArgumentException for an unrecognised string,
                // which the catch turns into a debug log.
                title.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            //a try catch in case of color parsing errors
        } catch (e: Exception) {
            Logging.debug(this,"Parsing error custom title color module called $tag")
        }
    }

    // here we impose the custom top margin if any
    private fun imposeCustomTopMargin(view: View) {
        try {
            if (moduleConfiguration.marginAboveTitle != null) {
                val customTopMargin = transformationUnitDisplay.dpToPx(moduleConfiguration.marginAboveTitle!!)
                val marginParams = view.layoutParams as MarginLayoutParams
                marginParams.setMargins(
                    (view.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                    customTopMargin,
                    (view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                    (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                )
                view.layoutParams = marginParams
            }
            //guard against number parsing errors to avoid unexpected app crashes
        } catch (e: NumberFormatException) {
            Logging.debug(this,"Parsing marginAboveTitle error podcast module")
        }
    }

    /**
     * Drops every podcast without episodes. If a title is configured, it also keeps only podcasts
     * whose podcast.title equals it, then emits one item per remaining episode. For example,
     * podcasts with 3, 0 and 2 episodes and no title give 5 items, ordered by sortKey from highest
     * to lowest.
     */
    fun generateListOfAdapterItems(listOfPodcastsWithEpisodes: List<PodcastWithEpisodes>): MutableList<AudioUniverseItem> {
        val listOfAdapterItems: MutableList<AudioUniverseItem> = mutableListOf()

        var filteredListOfPodcastsWithEpisodes: MutableList<PodcastWithEpisodes>

        // filter the podcasts according to chosen condition
        filteredListOfPodcastsWithEpisodes = if (moduleConfiguration.title != null) {
            //only podcasts with episodes whose title matches the configured title
            listOfPodcastsWithEpisodes
                .filter { it.episodes.isNotEmpty() && it.podcast.title == moduleConfiguration.title }
                .toMutableList()
        } else
        //no title configured, hence list all podcasts with episodes
            listOfPodcastsWithEpisodes
                .filter { it.episodes.isNotEmpty() }
                .toMutableList()

        // generate list of items
        filteredListOfPodcastsWithEpisodes.forEach { podcast ->
            podcast.episodes.forEach { episode ->
                listOfAdapterItems.add(
                    AudioUniverseItem.PodcastModuleItem(
                        podcast,
                        episode,
                        appResources,
                        this,
                        this
                    )
                )
            }
        }

        // sort the items by sortKey defined in each PodcastModuleItem
        if (listOfAdapterItems.size > 1) {
            // The cast holds because only PodcastModuleItem instances are added above. Lists of
            // zero or one item skip the sort.
            listOfAdapterItems.sortByDescending { (it as AudioUniverseItem.PodcastModuleItem).sortKey }
        }

        return listOfAdapterItems
    }

    /**
     * Type of the injected interaction parameter. This class does not implement it.
     */
    interface PodcastModuleClicks {
        public fun onPodcastTextViewMoreClicked(fragmentManager: FragmentManager)
    }
}
