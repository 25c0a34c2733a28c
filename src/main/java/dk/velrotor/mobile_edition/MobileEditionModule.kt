/*
 * Loads provisional editions for the configured titles, shows the first one with its teasers in a
 * nested RecyclerView, and opens the catalog when the edition or a teaser is tapped. initialize
 * shows the spinner and calls updateContent. updateContent fills provisional, teasers and
 * categories, then builds the position list and a MobileEditionAdapter. bindViewHolder attaches
 * whatever adapter exists at that moment, and createViewHolder stores the holder that
 * scrollToTeaserListCard later scrolls. Catalog opening runs in the fragment lifecycle scope.
 * openCatalog skips launching while its previous job is still active.
 */
package dk.velrotor.mobile_edition

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.model.json.modules.MobileEditionModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.network.repository.TeaserRepository
import com.velrotor.reader.base.network.repository.getCategories
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Logging
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class MobileEditionModule @Inject constructor(
    private val openCatalogHelper: OpenCatalogHelper,
    internal val kioskRepository: KioskRepository,
    internal val teaserRepository: TeaserRepository
) : VLModule<MobileEditionViewHolder, MobileEditionModuleConfiguration>() {
    /**
     * Assigned inside buildPositionTypeMap, so it must not be read before that method has run.
     */
    protected lateinit var categories: List<String>
    lateinit var provisional: ProvisionalKt.ProvisionalItem
    lateinit var provisionals: ProvisionalKt
    internal var adapterNullable: MobileEditionAdapter? = null

    protected lateinit var teasers: List<Teaser>

    internal var hasItems: Boolean = false

    private lateinit var holder: MobileEditionViewHolder

    var openingCatalogJob: Job? = null

    override var viewType: Int = 15

    override suspend fun initialize() {
        ContextHolder.getInstance().appResources.getBoolean(R.bool.use_mobile_edition)
        setSpinnerState(true)
        updateContent()
    }

    open suspend fun updateContent() {
        // Titles from the module configuration win; the region's listOfTitles is only the
        // fallback.
        val TITLES = moduleConfiguration.titles?.toTypedArray() ?: regionConfiguration?.listOfTitles?.toTypedArray()
        // True only when TITLES is non-null; an empty array still passes and goes on to the
        // repository.
        if (TITLES?.let { true } != true) {
            Logging.debug(this, "MobileEditionModule failed to setup with this configuration: " + moduleConfiguration)
            return
        }

        kotlin.runCatching {
            kioskRepository.getProvisionalsCoroutine(TITLES)
        }.getOrElse {
            setSpinnerState(false)
            return
        }.let {
            provisionals = it
            // With no items the module reports itself hidden and stops before provisional or
            // teasers are set.
            if (provisionals.provisionalItems.isEmpty()) {
                hasItems = false
                visibilityChanged()
                setSpinnerState(false)
                return
            }
            kioskRepository.attachTopStoryCoroutine(provisionals)
            // Only the first provisional item is shown, and its customer and catalog select the
            // teasers.
            provisional = provisionals.provisionalItems[0]
            teasers = teaserRepository.getTeasersCoroutine(provisional.customer, provisional.catalog)
            hasItems = provisionals.provisionalItems.size > 0
        }

        // Kotlin evaluates arguments left to right, so buildPositionTypeMap assigns categories
        // before that argument is read.
        with (MobileEditionAdapter(provisional, buildPositionTypeMap(), this, categories, teasers) { category ->
            scrollToTeaserListCard(category)
        }) {
            adapterNullable = this
            notifyDataSetChanged()
        }
        visibilityChanged()
        setSpinnerState(false)
    }

    /**
     * A teaser with neither a landscape nor a square image gets the left-image layout. The return
     * value is the next teaser index.
     */
    protected open fun addTeaserCard(index: Int, positionTypeList: MutableList<MobileEditionViewType>): Int {
        val teaser = teasers[index]
        val type = if (teaser.landscapeImage == null && teaser.squareImages == null) MobileEditionAdapter.TEASER_CARD_LEFT_IMAGE_TYPE else MobileEditionAdapter.TEASER_CARD_TYPE
        positionTypeList.add(MobileEditionViewType(type, index))
        return index + 1
    }

    /**
     * The first entry is the cover, or the front page when there is no top story. It is followed
     * by one category card per category, in order.
     */
    protected open fun buildPositionTypeMap(): List<MobileEditionViewType> {
        val list = mutableListOf<MobileEditionViewType>()
        categories = teasers.getCategories()
        val categorySize = categories.size
        var categoryListIndex = 0

        // For example, a 1000-wide top story image that is 1300 high exceeds 1200 and gets the
        // overlay; at 1100 high it gets the top-bottom layout.
        provisional.topStory?.let{
            // Top stories with tall images get the overlay cover layout
            if (provisional.topStory!!.imageHeight > provisional.topStory!!.imageWidth * 1.2f) {
                list.add(MobileEditionViewType(MobileEditionAdapter.COVER_IMAGE_OVERLAY_TYPE))
            } else {
                list.add(MobileEditionViewType(MobileEditionAdapter.COVER_IMAGE_TOP_BOTTOM_TYPE))
            }
        } ?: run {
            // Without a top story, a FRONT_PAGE entry with index -1 takes the cover's place.
            list.add(MobileEditionViewType(MobileEditionAdapter.FRONT_PAGE, -1, false))
        }

        while (categoryListIndex < categorySize) {
            if (categoryListIndex < categorySize) {
                // The postfix increment stores the current index and then advances it. The flag is
                // true only when there is exactly one category.
                list.add(MobileEditionViewType(MobileEditionAdapter.CATEGORY_LIST_CARD_TYPE, categoryListIndex++, categories.size == 1))
                continue
            }
            categoryListIndex = addTeaserCard(categoryListIndex, list)
        }
        return list
    }

    /**
     * Hidden devices never show the module, even when it has items.
     */
    override fun isVisible(): Boolean = if(hideForDevice()) false else hasItems

    fun openCatalog() {
        // Null or finished jobs allow a new launch, so repeated taps during an open are ignored.
        if(openingCatalogJob?.isActive != true) {
            openingCatalogJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                setSpinnerState(true)
                openCatalogHelper.openProvisionalOrDownload(PublicationTrackingSource.MobileEdition, provisional, dialogHelper!!)
                setSpinnerState(false)
            }
        }
    }

    open fun scrollToTeaserListCard(category: String) {
        val index = adapterNullable!!.getPositionOfCategoryCard(category)
        // A result of -1 means the adapter has no card for that category, and nothing scrolls.
        if (index > -1) holder.recyclerView.layoutManager?.scrollToPosition((index))
    }

    fun setSpinnerState(enable: Boolean) {
        if (enable) {
            super.showLoading()
        } else {
            super.hideLoading()
        }
    }

    override fun bindViewHolder(holder: MobileEditionViewHolder, position: Int) {
        // This is null until updateContent has built the adapter.
        holder.recyclerView.adapter = adapterNullable

        moduleConfiguration.moduleBackgroundColor?.let { backgroundColor ->
            if (backgroundColor.isNotEmpty()) {
                try {
                    // Invalid colour strings make parseColor throw. The error is logged and the
                    // background stays unchanged.
                    holder.recyclerView.setBackgroundColor(Color.parseColor(backgroundColor))
                } catch (e: IllegalArgumentException) {
                    Logging.debug(this, "Parsing color error mobile edition module")
                }
            }
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): MobileEditionViewHolder {
        val view = layoutInflater.inflate(R.layout.mobile_edition_module, parent, false)
        // Kept so scrollToTeaserListCard can reach the RecyclerView later.
        holder = MobileEditionViewHolder(view)
        holder.recyclerView.setHasFixedSize(true)
        holder.recyclerView?.isNestedScrollingEnabled = true
        applyRecyclerViewMargin(holder.recyclerView)
        return holder
    }

    override fun onAttach(holder: MobileEditionViewHolder) {
    }

    override fun onDeAttach(holder: MobileEditionViewHolder) {
    }

    fun onTeaserItemSelected(item: Teaser) {
        fragmentLifecycleScope.launch {
            setSpinnerState(true)
            // The teaser's refID is passed as the target article. The spinner is hidden whether
            // the call returns a value or null.
            openCatalogHelper.openProvisionalOrDownload(PublicationTrackingSource.MobileEdition, provisional, dialogHelper!!, articleRefID =  item.refID)?.let { valid ->
                setSpinnerState(false)
            } ?: run {
                setSpinnerState(false)
            }
        }
    }
}
