/*
 * Shows a horizontal list of article teasers for one provisional item, resolved from configured
 * titles, and lets the user open the catalog at an article or play narrated audio. On IO,
 * loadTeasers fetches provisionals, then that item's teasers, then its narrated articles, and
 * matches them by title. It fills narratedArticles and formattedTeasers, hands them to the
 * adapter, sets hasTeasers and calls visibilityChanged. bindViewHolder and the click handlers read
 * provisionalItem and the adapter, so they depend on initialize having created the adapter and on
 * a load having set the provisional. Every user action first calls trackingModuleAction with the
 * module title, then goes to openCatalogHelper or audioPlayerManager.
 */
package dk.velrotor.article_teaser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.NarratedArticle
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.model.json.modules.ArticleTeaserModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.VLModuleSnapHelper
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.network.repository.TeaserRepository
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the adapter's Interaction, so the adapter created in initialize sends teaser clicks
 * and audio requests back to this module.
 */
class ArticleTeaserModule @Inject constructor(
    private val audioPlayerManager: AudioPlayerManager,
    private val teaserRepository: TeaserRepository,
    private val kioskRepository: KioskRepository,
    private val openCatalogHelper: OpenCatalogHelper,
    private val audioRepository: AudioRepository,
) : VLModule<ArticleTeaserViewHolder, ArticleTeaserModuleConfiguration>(), ArticleTeaserAdapter.Interaction {

    companion object {
        /**
         * Passed with article index 0 when "see more" opens the provisional, in place of the
         * article refID used for a single teaser.
         */
        const val START_ARTICLE_ACTIVITY = "startArticleActivity"
    }

    override var viewType: Int = 5
    /**
     * Set from the first provisional of each load; bindViewHolder and onItemSelected dereference
     * it with !!, so they expect a load to have set it first.
     */
    private var provisionalItem: ProvisionalKt.ProvisionalItem? = null
    /**
     * Cleared once teasers are fetched, then set true if narrated articles or displayable teasers
     * are found; isVisible returns it.
     */
    private var hasTeasers = false
    private var adapter: ArticleTeaserAdapter? = null
    private val transformationUnitDisplay = TransformationUnitDisplay()
    private val checkModuleTitle = CheckModuleTitle()
    private val logTag = ArticleTeaserModule::class.java.simpleName
    /**
     * Filled by loadTeasers and played as a whole by launchAudioAll, so "play all" uses whatever
     * the latest load left here.
     */
    private val narratedArticles: MutableList<NarratedArticle> = mutableListOf()
    /**
     * Rebuilt on each load; the adapter receives a copy, never this list itself.
     */
    private val formattedTeasers: MutableList<ArticleTeaserAdapter.FormattedTeaser> = mutableListOf()

    /**
     * Hiding for the device takes priority over having teasers.
     */
    override fun isVisible(): Boolean {
        if (hideForDevice()) {
            return false
        }
        return hasTeasers
    }

    override fun launchAudioPlayback(narratedArticle: NarratedArticle) {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        // Playback starts on the IO dispatcher of the fragment lifecycle scope, so it ends with
        // that scope.
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            audioPlayerManager.playAudioItem(
                narratedArticle,
                AudioTrackingSource.FrontPage,
                dialogHelper,
                true
            )
        }
    }

    override fun onItemSelected(position: Int, item: Teaser) {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        // The loading indicator covers the suspend call, and the teaser's refID selects the
        // article within the provisional.
        fragmentLifecycleScope.launch {
            showLoading()
            openCatalogHelper.openProvisionalOrDownload(
                PublicationTrackingSource.ArticleTeaser,
                provisionalItem!!,
                dialogHelper!!,
                articleRefID = item.refID
            )
            hideLoading()
        }
    }

    override fun onSwipeToRefresh() {
        showRefreshing()
        Logging.debug(this, "show refresh article teaser")
        // The refresh indicator is stopped by the load, either once image teasers exist or in its
        // completion handler.
        loadTeasers()
    }

    override suspend fun initialize() {
        // The adapter must exist before loadTeasers, because the load reaches it through safe
        // calls and a null adapter would drop the results.
        adapter = ArticleTeaserAdapter(this@ArticleTeaserModule, moduleConfiguration)
        loadTeasers()
        needsSwipeToRefresh(true)
    }

    override fun bindViewHolder(holder: ArticleTeaserViewHolder, position: Int) {
        holder.provisional = provisionalItem!!
        holder.recyclerView.adapter = adapter

        val colorHexString = moduleConfiguration.moduleBackgroundColor
        // Null or empty leaves the layout background. A malformed string makes parseColor throw
        // IllegalArgumentException, which is logged and ignored.
        if (!colorHexString.isNullOrEmpty()) {
            try {
                holder.constArticleTeaserModule
                    .setBackgroundColor(Color.parseColor(moduleConfiguration.moduleBackgroundColor))
            } catch (ex: IllegalArgumentException) {
                Logging.debug(this, "parsing color error ArticleTeaserModule module")
            }
        }

        holder.tvTitleList.text = moduleConfiguration.moduleTitle
        checkModuleTitle.check(moduleConfiguration.moduleTitle, holder.tvTitleList)
        imposeCustomTitle(holder.view.context, holder.tvTitleList)
        imposeCustomTopMargin(holder.constArticleTeaserModule)
        imposeCustomTitleColor(holder.tvTitleList)

        // In narrated-only mode the footer plays all narrated articles. Otherwise it opens the
        // catalog, or title and footer are hidden when the adapter holds no items.
        if (moduleConfiguration.excludeNonNarratedArticles) {
            holder.tvTSeeMoreArticleTeaser.text =
                ContextHolder.getInstance().appResources.getString(R.string.play_all_narrated_articles)
            holder.tvTSeeMoreArticleTeaser.setOnClickListener {
                onPlayAllClicked()
            }
        } else {
            val isArticlesEmpty = adapter == null || adapter!!.itemCount <= 0
            if (isArticlesEmpty) {
                holder.tvTitleList.visibility = View.GONE
                holder.tvTSeeMoreArticleTeaser.visibility = View.GONE
            } else {
                holder.tvTSeeMoreArticleTeaser.text =
                    ContextHolder.getInstance().appResources.getString(R.string.see_more_articles)
                holder.tvTSeeMoreArticleTeaser.setOnClickListener {
                    onSeeMoreClicked(holder)
                }
            }
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): ArticleTeaserViewHolder {
        val view = layoutInflater.inflate(R.layout.article_teaser_layout, parent, false)
        val holder = ArticleTeaserViewHolder(view)
        (holder.recyclerView.layoutManager as LinearLayoutManager).apply {
            // Lets the layout manager prefetch four teaser items when the nested list scrolls into
            // view.
            initialPrefetchItemCount = 4
        }
        holder.recyclerView.setHasFixedSize(true)

        applyRecyclerViewMargin(holder.recyclerView)

        // Snap helper offset by the module's configured left margin.
        val firstPeekSize = transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)

        // The same leftMargin value also sets the title's left margin in imposeCustomTitle.
        val helper = VLModuleSnapHelper(firstPeekSize)
        helper.attachToRecyclerView(holder.recyclerView)
        return holder
    }

    private fun launchAudioAll() {
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            audioPlayerManager.playAllSongsCoroutine(
                narratedArticles = narratedArticles,
                source = AudioTrackingSource.FrontPage,
                dialogHelper = dialogHelper
            )
        }
    }

    /**
     * Setup teasers view by fetching the news teasers from the repository configured with the supplied titles.
     */
    @SuppressLint("CheckResult")
    private fun loadTeasers() {
        // Module titles win over the region list. For example, with no module titles and region
        // titles [A, B], a two-element array is used.
        val titles = moduleConfiguration.titles?.toTypedArray()
            ?: getRegionConfiguration()?.listOfTitles?.toTypedArray()
        if (titles == null) {
            Logging.debug(this, "ArticleTeaserModule failed to setup with this configuration: $moduleConfiguration")
            return
        }
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            val provisionals = try {
                kioskRepository.getProvisionalsCoroutine(titles).provisionalItems
            } catch (error: Throwable) {
                // Any failure fetching provisionals ends the load quietly, leaving hasTeasers,
                // provisionalItem and the adapter as they were; refreshing stops.
                return@launch
            }

            // An empty or null result ends the load without changing visibility.
            if (provisionals.isNullOrEmpty()) return@launch

            // Only the first provisional is used; any further ones are ignored.
            provisionalItem = provisionals.firstOrNull()
            val localProvisionalItem = provisionalItem ?: return@launch
            val catalog = localProvisionalItem.catalog
            // Without a customer no teasers can be requested, so the load stops here.
            val customer = localProvisionalItem.customer ?: return@launch

            val teasers = try {
                teaserRepository.getTeasersCoroutine(customer, catalog)
            } catch (error: Exception) {
                return@launch
            }

            // Teasers without an image are dropped before any matching, so they never appear and
            // never pair with narrated articles.
            val teasersWithImage = teasers.filter { it.hasImage() }
            val formattedTeasersWithImage =
                teasersWithImage.map { teaser -> ArticleTeaserAdapter.FormattedTeaser(teaser) }
            hasTeasers = false
            // With no image teasers, visibilityChanged lets the host re-read isVisible, which is
            // now false unless the device check already hid it.
            if (teasersWithImage.isEmpty()) {
                // If no original teasers then forget about sorted teasers
                visibilityChanged()
                return@launch
            }

            // Refreshing stops here once there are image teasers to show, and otherwise when the
            // load ends.
            stopRefreshing()

            try {
                // If this fetch throws, narratedArticles keeps the previous load's contents, and
                // the filtering below uses them.
                val narratedArticlesFromTeasers =
                    audioRepository.getTeasersWithNarratedArticlesCoroutine(customer, catalog)
                narratedArticles.clear()
                val retrievedTitles = narratedArticlesFromTeasers.map { it.title }
                // Matching is by exact title, in teaser order. Teasers [X, Y] and narrated [X, Z]
                // give [X]; two narrated entries titled X would both be added.
                formattedTeasersWithImage.forEach {
                    if (retrievedTitles.contains(it.title)) {
                        // e.g. narrated article X has same name as teaser X then populate narratedArticles list
                        narratedArticlesFromTeasers.forEach { narratedArticleFromTeaser ->
                            if (it.title == narratedArticleFromTeaser.title) {
                                narratedArticles.add(narratedArticleFromTeaser)
                            }
                        }
                    }
                }

                // Registering narrated articles makes the module visible even if filtering below
                // leaves no teasers.
                if (narratedArticles.isNotEmpty()) {
                    adapter?.registerListOfNarratedArticles(narratedArticles)
                    hasTeasers = true
                }
            } catch (error: Exception) {
                // Do nothing
            }

            formattedTeasers.clear()
            // excludeNarratedArticles is checked first, so it wins when both flags are set.
            // Teasers [X, Y] with narrated [X] give [Y] when excluding narrated, [X] in
            // narrated-only mode and [X, Y] otherwise.
            formattedTeasersWithImage.forEach { formattedArticle ->
                if (moduleConfiguration.excludeNarratedArticles) {
                    // exclusive mode
                    if (narratedArticles.none { formattedArticle.title == it.title }) {
                        formattedTeasers.add(formattedArticle)
                    }
                } else if (moduleConfiguration.excludeNonNarratedArticles) {
                    // inclusive mode
                    if (formattedTeasers.none { formattedArticle.title == it.title }) {
                        narratedArticles.forEach {
                            if (formattedArticle.title == it.title) {
                                // Regular teaser that has matching narrated article/teaser
                                formattedTeasers.add(formattedArticle)
                            }
                        }
                    }
                } else {
                    formattedTeasers.add(formattedArticle)
                }
            }

            if (formattedTeasers.isNotEmpty()) {
                // toList submits a snapshot, so clearing formattedTeasers on the next load does
                // not change what the adapter holds.
                adapter?.submitList(formattedTeasers.toList())
                hasTeasers = true
            }


            visibilityChanged()
        }.invokeOnCompletion { stopRefreshing() }
    }

    override fun onAttach(holder: ArticleTeaserViewHolder) {
    }

    override fun onDeAttach(holder: ArticleTeaserViewHolder) {
    }

    /**
     * The titles, for selecting teasers to display, can be provided from either the configuration for the module or
     * from the region configuration (if available). As such, a region configuration is not strictly required for this
     * module to function by itself.
     * @return true when the module configuration provides no titles
     */
    override fun requiredContent(): Boolean {
        return moduleConfiguration.titles == null
    }

    /**
     * Apply the provided title text size & font to this title text view
     * So far its only applicable to module Titles
     *
     */
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        // With an empty title text, size, font and margins are all left untouched.
        if (title != null && !title.text.isNullOrEmpty()) {
            try {
                title.textSize = moduleConfiguration.moduleTitleSize.toFloat()
                val moduleTitleFont = moduleConfiguration.moduleTitleFont
                if (!moduleTitleFont.isNullOrEmpty()) {
                    LocalFonts().obtain(context, moduleConfiguration.moduleTitleFont!!, title)
                }
                // Keeps the title's current top and right margins, and replaces the left margin
                // with the configured leftMargin and the bottom with marginBelowTitle.
                val currentTopMargin = (title.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                val marginBelowTitle = transformationUnitDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                // A title whose layout params are not MarginLayoutParams throws here; the outer
                // catch logs it and the rest of the styling is skipped.
                val params = title.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    getLeftMarginPx(title),
                    currentTopMargin,
                    (title.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    marginBelowTitle
                )
                title.layoutParams = params
            } catch (ex: Exception) {
                Logging.debug(this, "Parsing custom title error article teaser module")
            }
        }
    }

    private fun imposeCustomTitleColor(title: TextView?) {
        if (title != null) {
            try {
                // A null or invalid color string throws, is logged, and leaves the existing text
                // color.
                title.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            } catch (ex: Exception) {
                Logging.debug(this, "Parsing error custom title color module called $logTag")
            }
        }
    }

    /**
     * Apply the configured margin above the module title as the top margin of the given view.
     *
     */
    private fun imposeCustomTopMargin(view: View) {
        // Only NumberFormatException is caught here, unlike imposeCustomTitle, which catches every
        // Exception.
        try {
            val marginAboveTitle = transformationUnitDisplay.dpToPx(moduleConfiguration.marginAboveTitle)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                marginAboveTitle,
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
            view.layoutParams = params
        } catch (ex: NumberFormatException) {
            Logging.debug(this, "Parsing marginAboveTitle error article teaser module")
        }
    }

    /**
     * Get the left margin size in pixels, taken from the module configuration.
     */
    private fun getLeftMarginPx(view: View): Int {
        // Converts the configured leftMargin from dp to pixels for the title.
        return transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)
    }

    private fun onPlayAllClicked() {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        // Plays the narratedArticles list as filled by the most recent load.
        launchAudioAll()
    }

    private fun onSeeMoreClicked(holder: ArticleTeaserViewHolder) {
        trackingModuleAction(moduleConfiguration.moduleTitle)
        fragmentLifecycleScope.launch {
            showLoading()
            // Uses the provisional stored on the holder in bindViewHolder, and opens it at index 0
            // with the START_ARTICLE_ACTIVITY marker.
            openCatalogHelper.openProvisionalOrDownload(
                PublicationTrackingSource.ArticleTeaser,
                holder.provisional!!,
                dialogHelper!!,
                0,
                START_ARTICLE_ACTIVITY
            )
            hideLoading()
        }
    }
}
