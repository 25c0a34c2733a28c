/*
 * Shows the newest issue of the configured titles as a single list module: a cover image with an
 * optional blurred backdrop, a date title, an optional "new" badge and a horizontal strip of
 * either section front pages or related issues. initialize reads the mode and titles, then
 * updateContent fetches provisional items from the kiosk repository and takes the first one as
 * provisionalItem. bindViewHolder does nothing until contentLoaded is set. Taps on the cover, a
 * section or a related issue each start an IO coroutine through openCatalogHelper, and all three
 * share loadJob so only one open runs at a time. createViewHolder inflates and styles one holder,
 * keeps it in viewHolder and reuses it until onDeAttach clears it.
 */
package dk.velrotor.newest_issue

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.ProvisionalSectionFrontPage
import com.velrotor.reader.base.model.json.modules.NewestIssueModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.view.AspectImageView
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Module that is also the click callback for both strip adapters, which get this instance as their
 * Interaction.
 */
class NewestIssueModule @Inject constructor(
    val kioskRepository: KioskRepository,
    private val openCatalogHelper: OpenCatalogHelper,
    private val databaseHelper: DatabaseHelper,
) : VLModule<NewestIssueViewHolder, NewestIssueModuleConfiguration>(), SectionAdapter.Interaction, RelatedAdapter.Interaction {

    companion object {
        /**
         * Cross-fade length in milliseconds, used by both the cover and the background Glide
         * loads.
         */
        internal const val GLIDE_CROSSFADE_DURATION = 400
        /**
         * Lower bound of the title auto-size range. The upper bound is the configured title size.
         */
        internal const val AUTO_SIZE_MIN_TEXT_SIZE = 12 //sp
        internal const val AUTO_SIZE_STEP_GRANULARITY = 2 //sp
        /**
         * Start and end alpha of the whiteBar divider when it fades in.
         */
        internal const val ALPHA_EMPTY_COLOR = 0.0f
        internal const val ALPHA_FILL_COLOR = 1.0f
        internal const val DIVIDER_LINE_ANIMATION_PERIOD = 500L
        /**
         * Substring that marks the background source as a web URL. Any other value is treated as a
         * drawable resource name. It also matches "https".
         */
        internal const val HT_PROTOCOL_TAG: String = "http"
    }
    private val tag = NewestIssueModule::class.java.simpleName
    /**
     * True only when the configured mode is "newest". updateContent then builds the related list
     * from the same response instead of making a second request.
     */
    var newestMode: Boolean = false
    private var viewHolder: NewestIssueViewHolder? = null
    /**
     * True when mode is "related" or "newest". In that case bindViewHolder shows relatedAdapter;
     * otherwise it shows sectionAdapter.
     */
    var modeSelected: Boolean = false
    /**
     * Read once in initialize. It gates the separate related request and whether the strip is
     * shown at all.
     */
    var bigScreen: Boolean = false
    lateinit var provisional: ProvisionalKt
    /**
     * Assigned in updateContent from the first fetched item. bindViewHolder reads it only after
     * contentLoaded is true, and the click handlers are only installed during such a bind.
     */
    lateinit var provisionalItem: ProvisionalKt.ProvisionalItem
    /**
     * Comes from the module configuration, else from the region's list of titles. initialize stops
     * before loading when both are null, so updateContent's titles!! depends on initialize having
     * passed that check.
     */
    var titles: Array<String>? = null
    /**
     * In newest mode this holds the items after the cover from the same response; in related mode
     * on big screens it comes from a separate request.
     */
    var relatedProvisional: ProvisionalKt? = null
    /**
     * Set in updateContent after a non-empty fetch. It is never reset, so a later failed refresh
     * keeps the previous content.
     */
    var contentLoaded: Boolean = false
    private val transformationDisplay = TransformationUnitDisplay()

    @Inject
    lateinit var userPrefs: UserPreferences

    /**
     * Lazy adapters. Reading itemCount in bindViewHolder creates both of them even when only one
     * is used.
     */
    private val sectionAdapter: SectionAdapter by lazy {
        SectionAdapter(this)
    }

    private val relatedAdapter: RelatedAdapter by lazy {
        RelatedAdapter(this)
    }

    /**
     * Shared guard for the cover, section and related open paths. A tap is ignored while an
     * earlier open is still active, so a double tap opens only once.
     */
    private var loadJob: Job? = null

    /**
     * Picks the background image source for the current device type and orientation,
     * falling back to the generic background image source.
     */
    private fun selectBackgroundImageSource(): String? =
        if (Screen.isBigScreen()) {
            if (Screen.isInLandscape()) {
                moduleConfiguration.backgroundImageSourceTabletLandscape
            } else
                moduleConfiguration.backgroundImageSourceTabletPortrait
        } else {
            // The ?: applies to the whole if expression, so a null device-specific source on any
            // branch falls back to the generic backgroundImageSource.
            moduleConfiguration.backgroundImageSourcePhone
        } ?: moduleConfiguration.backgroundImageSource

    /**
     * Compares the locally stored catalog with the fetched item. When no local catalog exists, the
     * badge visibility is left as the layout set it.
     */
    private fun updateNewBadge(holder: NewestIssueViewHolder) {
        var localCatalogData = databaseHelper.getCatalog(
            provisionalItem.customer, provisionalItem.catalog
        )

        if (localCatalogData != null) {
            // A positive local spreadVersion below the fetched one means a newer spread is
            // available. Example: local 2 and fetched 3 shows the badge; local 0 or local 3 hides
            // it.
            if ((localCatalogData.spreadVersion > 0) && (localCatalogData.spreadVersion < provisionalItem.spreadVersion)) {
                holder.newBadgeView?.visibility = View.VISIBLE

                holder.newBadgeText?.text = ContextHolder.getInstance().appResources.getString(R.string.new_badge_text)
            } else {
                holder.newBadgeView?.visibility = View.GONE
            }
        }
    }

    /**
     * Only the exact strings "related" and "newest" select a mode. Any other value, or none,
     * leaves both flags false, which means section mode.
     */
    override suspend fun initialize() {
        if (moduleConfiguration.mode != null && moduleConfiguration.mode.equals("related")) {
            modeSelected = true
            newestMode = false
        }
        if (moduleConfiguration.mode != null && moduleConfiguration.mode.equals("newest")) {
            modeSelected = true
            newestMode = true
        }

        bigScreen = Screen.isBigScreen()

        titles = if (moduleConfiguration.titles != null) {
            moduleConfiguration.titles?.toTypedArray();
        } else {
            regionConfiguration?.listOfTitles?.toTypedArray();
        }//retrieve module configuration parameters
        // Without titles the module never calls contentReady or updateContent, so it stays empty.
        if (titles == null) return

        needsSwipeToRefresh(true)

        // contentReady runs before the fetch, and updateContent suspends until the first
        // provisional list has arrived or failed.
        contentReady()
        updateContent()
    }

    /**
     * Returns the configured leftMargin passed through dpToPx. The cast throws if the view's
     * layout params are not MarginLayoutParams; the caller catches that.
     */
    private fun computeLeftMargin(view: View): Int {
        val paramLayout: ViewGroup.MarginLayoutParams =
            view.layoutParams as ViewGroup.MarginLayoutParams

        var marginLeft: Int = if (moduleConfiguration.leftMargin == 0) {
            paramLayout.leftMargin
        } else {
            moduleConfiguration.leftMargin
        }

        marginLeft = transformationDisplay.dpToPx(moduleConfiguration.leftMargin)

        return marginLeft
    }

    /**
     * Applies configured size, font and margins, but only when the title already has text. The top
     * and right margins are kept, the left margin comes from computeLeftMargin, and the bottom
     * margin is marginBelowTitle converted from dp. Any exception is logged and the remaining
     * steps are skipped.
     */
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        try {
            if ((title != null) && (title.text != null) && title.text.isNotEmpty()) {
                var moduleTitleSize: Float = moduleConfiguration.moduleTitleSize.toFloat()
                moduleTitleSize = moduleConfiguration.moduleTitleSize.toFloat()

                title.textSize = moduleTitleSize

                if (!moduleConfiguration.moduleTitleFont.isNullOrEmpty()) {
                    var fonts = LocalFonts()

                    fonts.obtain(context, moduleConfiguration.moduleTitleFont!!, title)
                }

                //TOP MARGIN SECTION
                //read existing margin
                var marginTop: Int = (title.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

                //compute and impose new margins
                val paramLayout: ViewGroup.MarginLayoutParams = title.layoutParams as ViewGroup.MarginLayoutParams

                val marginLeft: Int = computeLeftMargin(title)
                val marginRight: Int = (title.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
                var marginBottom: Int = transformationDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                paramLayout.setMargins(marginLeft, marginTop, marginRight, marginBottom)

                title.layoutParams = paramLayout
            }
        } catch (e: Exception) {
            Logging.debug(this, "Parsing error custom title font and margin module called $tag")
        }
    }

    /**
     * Color.parseColor throws on a null or malformed string. That is caught here and the title
     * keeps its current color.
     */
    private fun imposeCustomTitleColor(title: TextView?) {
        try {
            if (title != null) {
                title.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            }
        } catch (e: Exception) {
            Logging.debug(this, "Parsing error custom title color module called $tag")
        }
    }

    /**
     * Loads the cover into newestIssueImageView. When a background view is passed, it also sets a
     * blurred copy of the same bitmap as the backdrop, so the cover is decoded only once.
     */
    private fun loadFrontPageImage(
        newestIssueImageView: AspectImageView,
        backgroundImageView: ImageView?
    ) {
        // Sets the aspect ratio from the largest front page before loading, so the view has its
        // final shape while the image is still arriving.
        provisionalItem.largestFrontPage?.let { coverItem ->
            newestIssueImageView.setAspectRatio(
                coverItem.width,
                coverItem.height
            )
        }

        // Issues dated today or tomorrow get Glide priority HIGH; older issues get NORMAL.
        val isNewerIssue = ((provisionalItem.publicationDate == DateHelper.todaysDate) ||
                (provisionalItem.publicationDate == DateHelper.tomorrowsDate))

        // SIZE_ORIGINAL keeps full resolution for the blur. DiskCacheStrategy.DATA caches the
        // downloaded source data, and the placeholder drawable is shown on error.
        Glide.with(newestIssueImageView)
            .load(provisionalItem.coverImageUrl)
            .apply(
                RequestOptions()
                    .override(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    )
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.card_front_page_placeholder)
                    .priority(
                        if (isNewerIssue) {
                            Priority.HIGH
                        } else {
                            Priority.NORMAL
                        }
                    )
            )
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on and show the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only bitmap-backed drawables can be blurred. Other drawable types are still
                    // shown on the cover, but the backdrop is left unchanged.
                    if (resource is BitmapDrawable) {

                        if (((resource as? BitmapDrawable)?.bitmap != null) && backgroundImageView != null) {

                            //apply below blur to background image
                            val blurredBitmap: Bitmap = NewestIssueBackgroundBlur(backgroundImageView.context)
                                .transform((resource as? BitmapDrawable)?.bitmap!!)

                            val blurredDrawable = BitmapDrawable(backgroundImageView.context.resources, blurredBitmap)

                            backgroundImageView.setImageDrawable(blurredDrawable)
                            // FIT_XY stretches the blurred image over the whole backdrop, ignoring
                            // its aspect ratio.
                            backgroundImageView.scaleType = ImageView.ScaleType.FIT_XY

                            //fine-tune bottom margin of owner
                            val layoutParams = (newestIssueImageView.layoutParams as ViewGroup.MarginLayoutParams)
                            // Cuts the cover's bottom margin to a third once the backdrop is set.
                            // Example: 30 px becomes 10 px.
                            layoutParams.setMargins(
                                layoutParams.leftMargin,
                                layoutParams.topMargin,
                                layoutParams.rightMargin,
                                (layoutParams.bottomMargin / 3.0).toInt()
                            )
                            newestIssueImageView.layoutParams = layoutParams
                        }
                    }

                    // false lets Glide still deliver the resource to the view and run the
                    // cross-fade.
                    return false
                }
            })
            .transition(DrawableTransitionOptions.withCrossFade(GLIDE_CROSSFADE_DURATION))
            .into(newestIssueImageView)
    }

    /**
     * Opens the cover issue, or downloads it, with tracking source NewestIssue. It requires
     * dialogHelper to be non-null when the coroutine runs.
     */
    private fun openNewestIssue() {
        if (loadJob?.isActive != true) {
            loadJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                val trackingSource = PublicationTrackingSource.NewestIssue

                openCatalogHelper.openProvisionalOrDownload(
                    trackingSource,
                    provisionalItem,
                    dialogHelper!!
                )

                hideLoading()
            }
        }
    }

    /**
     * Resolves the background source and shows it either as a local drawable or as a web image.
     * Any exception, including a null source hitting the !!, is logged and the background stays as
     * laid out.
     */
    private fun loadBackgroundImage(holder: NewestIssueViewHolder) {
        try {
            var backgroundImageSource = URLHelper.enrichUrl(selectBackgroundImageSource())

            // Without "http", the enriched value is looked up as a drawable name in the app's
            // package and set directly.
            if (!backgroundImageSource!!.contains(HT_PROTOCOL_TAG)) {
                val resourceId = ContextHolder.getInstance().appResources.getIdentifier(
                    backgroundImageSource, "drawable",
                    holder.view.context.packageName
                )

                holder.newestIssueBackgroundImageView?.setImageResource(resourceId)
            } else {

                if (backgroundImageSource.isNotEmpty()) {
                    //this case it is of a web access resource
                    Glide.with(holder.view.context)
                        .load(backgroundImageSource)
                        .transition(DrawableTransitionOptions.withCrossFade(GLIDE_CROSSFADE_DURATION))
                        .into(object : CustomTarget<Drawable>() {
                            // Nothing is held by this target, so the view keeps its last drawable
                            // when Glide clears the request.
                            override fun onLoadCleared(p0: Drawable?) {
                                //do nothing here
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                holder.newestIssueBackgroundImageView?.setImageDrawable(resource)
                            }
                        })
                }
            }
        } catch (ex: Exception) {
            Logging.debug(tag, "Error on setting the background image into NewestIssueModule")
        }
    }

    /**
     * Size and font apply only when the subtitle already has text, and the font is the title font.
     * The configured subtitle text and color then go to the holder's subtitle view. A bad color
     * string is caught and logged.
     */
    private fun applySubTitleStyle(
        context: Context,
        holder: NewestIssueViewHolder,
        subTitle: TextView?
    ) {
        try {
            if (subTitle != null) {
                if ((subTitle.text != null) && subTitle.text.isNotEmpty()) {
                    if (moduleConfiguration.moduleSubTitleSize != null) {
                        subTitle.textSize = moduleConfiguration.moduleSubTitleSize!!.toFloat()
                    }

                    if (!moduleConfiguration.moduleTitleFont.isNullOrEmpty()) {
                        var fonts = LocalFonts()
                        fonts.obtain(context, moduleConfiguration.moduleTitleFont!!, subTitle)
                    }
                }
            }

            if ((moduleConfiguration.moduleSubTitle != null) && !moduleConfiguration.moduleSubTitle.isNullOrEmpty()) {
                holder.newestIssueSubTitleTextView?.text = moduleConfiguration.moduleSubTitle
                // bindViewHolder later sets this view to VISIBLE or GONE again, depending on
                // screen size and strip contents.
                holder.newestIssueSubTitleTextView?.visibility = View.VISIBLE
            }

            if ((moduleConfiguration.moduleSubTitleColor != null) && !moduleConfiguration.moduleSubTitleColor.isNullOrEmpty()) {
                holder.newestIssueSubTitleTextView?.setTextColor(
                    Color.parseColor(
                        moduleConfiguration.moduleSubTitleColor
                    )
                )
            }
        } catch (ex: Exception) {
            Logging.debug(this, "Parsing custom subtitle error in Newest Issue module")
        }
    }

    /**
     * Sets color, size and font on the title, returning at once when the layout has no title view.
     * A bad color is logged and the other styles are still applied.
     */
    private fun applyTitleStyle(holder: NewestIssueViewHolder) {
        //if the holder doesn't contain the title view, do nothing
        val title = holder.newestIssueTitleTextView ?: return

        if (!moduleConfiguration.moduleTitleColor.isNullOrEmpty()) {
            try {
                title.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "Parsing color title error newestIssueModule module");
            }
        }

        var moduleTitleSize: Float = moduleConfiguration.moduleTitleSize.toFloat()
        title.textSize = moduleTitleSize

        // From API 26 the title shrinks uniformly to fit, from 12 sp up to the configured size in
        // 2 sp steps. Example: size 24 allows 12, 14 and so on up to 24 sp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            title.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)

            val autoSizeMinInt: Int = AUTO_SIZE_MIN_TEXT_SIZE
            val autoSizeMaxInt: Int = moduleTitleSize.toInt()

            title.setAutoSizeTextTypeUniformWithConfiguration(
                autoSizeMinInt,
                autoSizeMaxInt,
                AUTO_SIZE_STEP_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
            );
        }

        if (!moduleConfiguration.moduleTitleFont.isNullOrEmpty()) {
            var fonts = LocalFonts()
            val context = holder.view.context

            fonts.obtain(context, moduleConfiguration.moduleTitleFont!!, title)
        }
    }

    /**
     * Colors the whole module container. A malformed color string is logged and the layout's
     * background stays.
     */
    private fun applyBackgroundColor(holder: NewestIssueViewHolder) {
        if (!moduleConfiguration.moduleBackgroundColor.isNullOrEmpty()) {
            try {
                holder.constSectionsModule.setBackgroundColor(
                    Color.parseColor(
                        moduleConfiguration.moduleBackgroundColor
                    )
                );
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "Parsing color error publication module");
            }
        }
    }

    /**
     * Fades the divider to full opacity over 500 ms. It does nothing after onDeAttach, because
     * viewHolder is null then.
     */
    override fun onAnyFrontpageLoaded() {
        //animate the divider line
        viewHolder?.whiteBar
            ?.animate()
            ?.alpha(ALPHA_FILL_COLOR)
            ?.setDuration(DIVIDER_LINE_ANIMATION_PERIOD)
    }

    /**
     * Opens the tapped related item itself, not the cover, tracked as Related. It shares loadJob
     * with the other open paths.
     */
    override fun onRelatedSelected(position: Int, item: ProvisionalKt.ProvisionalItem) {
        if (loadJob?.isActive != true) {
            loadJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                val trackingSource = PublicationTrackingSource.Related

                openCatalogHelper.openProvisionalOrDownload(
                    trackingSource,
                    item,
                    dialogHelper!!
                )
                hideLoading()
            }
        }
    }

    /**
     * Opens the cover issue at the tapped section's page number, tracked as Section.
     */
    override fun onSectionSelected(position: Int, item: ProvisionalSectionFrontPage) {
        if (loadJob?.isActive != true) {
            loadJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()

                val trackingSource = PublicationTrackingSource.Section

                openCatalogHelper.openProvisionalOrDownload(
                    trackingSource,
                    provisionalItem,
                    dialogHelper!!,
                    item.pageNumber
                )

                hideLoading()
            }
        }
    }

    /**
     * Ignored while the module is not visible. Every completion path of updateContent calls
     * stopRefreshing, so the spinner always ends.
     */
    override fun onSwipeToRefresh() {
        if (!isVisible()) return
        showRefreshing()
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            updateContent()
        }
    }

    /**
     * contentUpdated is called on every bind, even before data exists. The rest waits until
     * updateContent has set provisionalItem.
     */
    override fun bindViewHolder(holder: NewestIssueViewHolder, position: Int) {
        contentUpdated()

        if (!contentLoaded) return

        // The cover loads only when both image views exist in the layout. The blurred backdrop is
        // produced only when enableBackgroundBlur is on.
        holder.newestIssueImageView?.let { newestIssueImageView ->
            holder.newestIssueBackgroundImageView?.let { backgroundImageView ->
                if (moduleConfiguration.enableBackgroundBlur) {
                    loadFrontPageImage(newestIssueImageView, backgroundImageView)
                } else {
                    loadFrontPageImage(newestIssueImageView, null)
                }
            }
        }
        val publicationDate = provisionalItem.formattedPublicationDate
        // The formatted publication date becomes the title, with its first letter uppercased in
        // the default locale.
        holder.newestIssueTitleTextView?.text = publicationDate.capitalize(Locale.getDefault())
        // The click is tracked under the configured module title before the issue opens.
        holder.newestIssueImageView?.setOnClickListener {
            trackingModuleAction(moduleConfiguration.moduleTitle)

            openNewestIssue()
        }

        //determine if "new" badge is to be rendered
        moduleConfiguration.enableNewBanner?.let {
            if (it == true) {
                updateNewBadge(holder)
            }
        }

        holder.frontpageRecyclerView?.let { recyclerView ->
            recyclerView.setHasFixedSize(true)

            // Section mode. With showFirstSection off, the first front page is dropped because it
            // duplicates the cover. Example: 5 front pages give 4 sections. With only one front
            // page the list is emptied, which hides the strip below.
            if (!modeSelected) {
                recyclerView.adapter = sectionAdapter

                if (provisionalItem.frontPages.size > 1) {
                    if (moduleConfiguration.showFirstSection) {
                        sectionAdapter.submitList(provisionalItem.frontPages)
                    } else {
                        var frontPages = provisionalItem.frontPages.subList(
                            1, provisionalItem.frontPages.size
                        )

                        sectionAdapter.submitList(frontPages)
                    }
                } else {
                    sectionAdapter.submitList(emptyList<ProvisionalSectionFrontPage>())
                }
            }

            // Related mode swaps in relatedAdapter only once relatedProvisional has loaded. Until
            // then the recycler keeps whatever adapter it had.
            if (modeSelected && (null != relatedProvisional)) {
                recyclerView.adapter = relatedAdapter
                relatedAdapter.submitList(relatedProvisional!!.provisionalItems)
            }
        }

        // The strip, subtitle and divider appear only on big screens with at least one section or
        // related item. The divider is reset to transparent and faded in again on each such bind.
        if (bigScreen && (relatedAdapter.itemCount > 0 || sectionAdapter.itemCount >= 1)) {
            holder.whiteBar?.apply {
                invalidate()
                alpha = ALPHA_EMPTY_COLOR
                visibility = View.VISIBLE
            }

            holder.newestIssueSubTitleTextView?.visibility = View.VISIBLE
            holder.frontpageRecyclerView?.visibility = View.VISIBLE

            //animate the divider line
            holder.whiteBar?.animate()?.alpha(ALPHA_FILL_COLOR)?.setDuration(DIVIDER_LINE_ANIMATION_PERIOD)
        } else {
            holder.whiteBar?.visibility = View.GONE
            holder.newestIssueSubTitleTextView?.visibility = View.GONE
            holder.frontpageRecyclerView?.visibility = View.GONE
        }
    }

    /**
     * Inflates and styles the holder only once. Later calls return the cached instance until
     * onDeAttach clears it.
     */
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): NewestIssueViewHolder {
        val viewHolder = viewHolder ?: run {
            val view = layoutInflater.inflate(R.layout.newest_issue_module, parent, false)
            val holder = NewestIssueViewHolder(view)

            this.viewHolder = holder

            // Styling order matters: imposeCustomTitle and imposeCustomTitleColor run after
            // applyTitleStyle, so their size, margins and color overwrite the earlier ones.
            if (moduleConfiguration.enableBackgroundImage) {
                //bind background image if one is configured
                loadBackgroundImage(holder)
            }

            applyBackgroundColor(holder)

            applyTitleStyle(holder)

            //processor for module subtitle field
            applySubTitleStyle(view.context, holder, holder.newestIssueSubTitleTextView)

            //force custom title font and margin display
            imposeCustomTitle(view.context, holder.newestIssueTitleTextView)
            imposeCustomTitleColor(holder.newestIssueTitleTextView)

            holder
        }

        return viewHolder
    }

    /**
     * Dropping the cache makes the next createViewHolder inflate and style a fresh view.
     */
    override fun onDeAttach(holder: NewestIssueViewHolder) {
        viewHolder = null
    }

    override fun onAttach(holder: NewestIssueViewHolder) {}

    override fun requiredContent(): Boolean {
        return true
    }

    override var viewType: Int = 1


    /**
     * Fetches the provisional list for titles and publishes the first item as the cover.
     * Exceptions from the fetch itself, including a null titles, land in onFailure.
     */
    suspend fun updateContent() {

        //content update call
        runCatching {
            kioskRepository.getProvisionalsCoroutine(
                titles!!
            )
        }.onSuccess { provisionalKt ->
            if (provisionalKt!!.provisionalItems.isNullOrEmpty()) {
                stopRefreshing()
                // onSuccess is inline, so this return leaves updateContent entirely. An empty
                // result keeps any previous content and contentLoaded unchanged.
                return
            }

            //origin list data
            provisionalKt.let {
                // The first item is treated as the newest issue.
                provisionalItem = (it.provisionalItems.first())
            }
            // Set before contentChanged, so any bind that follows passes the contentLoaded guard.
            contentLoaded = true
            contentChanged()
            stopRefreshing()

            //set the module data based on the mode identified during the initialization stage
            if (newestMode) {

                if (provisionalKt!!.provisionalItems.size > 1) {

                    // Keeps at most `limit` related issues after the cover and never reads past
                    // the list. With 10 items and limit 3: min(10, 4) = 4, so subList(1, 4) holds
                    // items 1 to 3 and the count passed is 3. With 3 items: min(3, 4) = 3, so two
                    // related issues.
                    val limit = Math.min(provisionalKt!!.provisionalItems.size, moduleConfiguration.limit + 1)
                    // The count passed, limit - 1, equals the size of the sublist, so the two
                    // always agree.
                    relatedProvisional =
                        ProvisionalKt(
                            provisionalKt!!.generated, provisionalKt!!.date,
                            provisionalKt!!.dateOffset, provisionalKt!!.dateDirection,
                            limit - 1,
                            provisionalKt!!.provisionalItems.subList(1, limit)
                        )
                    contentChanged()
                    stopRefreshing()
                }

            } else {

                // Only related mode on big screens fetches related issues, matched against the
                // cover's payload and the configured tags, limit and dates. Section mode needs
                // nothing more.
                if (bigScreen && modeSelected) {

                    // The related request runs in its own coroutine, so updateContent returns
                    // before relatedProvisional is set. contentChanged then lets a new bind pick
                    // it up.
                    fragmentLifecycleScope.launch(Dispatchers.IO) {
                        relatedProvisional = kioskRepository.getRelatedCoroutineStandard(
                            titles!!, arrayOf(provisionalItem.payload),
                            moduleConfiguration.tags,
                            moduleConfiguration.matchTags,
                            moduleConfiguration.tagsCombinationMode,
                            moduleConfiguration.limit,
                            moduleConfiguration.dates
                        )

                        contentChanged()
                        stopRefreshing()
                    }
                }

            }

        }.onFailure { exception ->
            if (exception != null) {
                Logging.debug(this, "** NewestIssueModule failed to updateContent")
            }
            stopRefreshing()
        }

    }
}
