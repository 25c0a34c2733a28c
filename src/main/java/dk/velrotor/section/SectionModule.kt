/*
 * Loads the provisional front pages for a list of kiosk titles from the repository, hands them to
 * a SectionAdapter and reports contentReady once there is something to show. Binding applies the
 * configured title text, size, font, color, margins and background color. Tapping a page opens
 * that provisional item at the chosen page on the IO dispatcher while a loading indicator is
 * shown. Swipe-to-refresh repeats the load. initialize must run first, because it creates the
 * adapter, and onItemSelected needs provisionalItem to have been set by a successful load.
 */
package dk.velrotor.section

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.ProvisionalSectionFrontPage
import com.velrotor.reader.base.model.json.modules.SectionModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SectionModule @Inject constructor(
    private val kioskRepository: KioskRepository,
    private val openCatalogHelper: OpenCatalogHelper,
) : VLModule<SectionViewHolder, SectionModuleConfiguration>(), SectionAdapter.Interaction {

    private var adapter: SectionAdapter? = null
    private val transformationUnitDisplay = TransformationUnitDisplay()
    private val checkModuleTitle: CheckModuleTitle = CheckModuleTitle()
    private val tag: String = SectionModule::class.java.simpleName
    override var viewType: Int = 10
    /**
     * Holds the job that is opening a page, so a second tap is ignored while that job is still
     * active.
     */
    private var loadJob: Job? = null
    /**
     * Set by initialize on big screens when the configuration disables auto-hide; no adapter is
     * created in that case and refreshes do nothing.
     */
    private var autoHideDisabled = false
    /**
     * Assigned only when the repository returns at least one item; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var provisionalItem: ProvisionalKt.ProvisionalItem

    private suspend fun loadFrontpageItems() {
        // The module's own titles take precedence over the region's listOfTitles; if both are
        // null, the load is logged and abandoned.
        val kioskIds = moduleConfiguration.titles?.toTypedArray()
            ?: regionConfiguration?.listOfTitles?.toTypedArray() ?: run {
                Logging.debug(this, "SectionModule failed to setup with this configuration: $moduleConfiguration")
                return
            }
        // Repository failures are caught here, so on failure nothing is submitted and contentReady
        // is not called.
        runCatching {
            kioskRepository.getProvisionalsCoroutine(kioskIds)
        }.onSuccess { provisionalItems ->
            provisionalItem = provisionalItems.provisionalItems.firstOrNull() ?: return@onSuccess

            // With showFirstSection the full list is shown, but only when it has more than one
            // page; a single page shows nothing.
            if (moduleConfiguration.showFirstSection) {
                if (provisionalItem.frontPages.size > 1) {
                    // The adapter is null when initialize returned early, so the submit is
                    // skipped.
                    adapter?.submitList(provisionalItem.frontPages)
                    contentReady()
                }
            } else {
                // Otherwise the first page is dropped: for example, 3 pages leave 2 to submit, and
                // 1 page leaves none, so nothing is submitted.
                val mutable = provisionalItem.frontPages.toMutableList()
                mutable.removeAt(0) // Removing FP
                if(mutable.size > 0){
                    adapter?.submitList(mutable)
                    contentReady()
                }
            }
        }
    }

    override suspend fun initialize() {
        // Returning here leaves the adapter null, and the module never loads content.
        if (Screen.isBigScreen() && moduleConfiguration.disableAutoHide) {
            autoHideDisabled = true
            return
        }
        adapter = SectionAdapter(this, moduleConfiguration)
        loadFrontpageItems()
    }

    override fun onAttach(holder: SectionViewHolder) {
        // Do nothing
    }

    override fun onDeAttach(holder: SectionViewHolder) {
        // Do nothing
    }

    /**
     * The result depends only on the configured leftMargin, converted from dp to px.
     */
    private fun leftMarginPx(contentView: View): Int {
        val margins = contentView.layoutParams as ViewGroup.MarginLayoutParams
        val leftMarginDp = moduleConfiguration.leftMargin
        return transformationUnitDisplay.dpToPx(leftMarginDp)
    }

    /**
     * Styling is applied only when the title has non-empty text; an exception at any step is
     * logged, and the remaining steps are skipped.
     */
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        title?.let {
            try {
                if (it.text != null && it.text.isNotEmpty()) {
                    val fontSize = moduleConfiguration.moduleTitleSize
                    it.textSize = fontSize.toFloat()
                    val font = moduleConfiguration.moduleTitleFont
                    if (!font.isNullOrEmpty()) {
                        val localFonts = LocalFonts()
                        localFonts.obtain(context, font, it)
                    }
                    val layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)
                    it.layoutParams as? ViewGroup.MarginLayoutParams
                    it.layoutParams as? ViewGroup.MarginLayoutParams
                    val bottomMarginDp = moduleConfiguration.marginBelowTitle
                    val bottomMarginPx = transformationUnitDisplay.dpToPx(bottomMarginDp)
                    val topMarginDp = moduleConfiguration.marginAboveTitle
                    val topMarginPx = transformationUnitDisplay.dpToPx(topMarginDp)

                    val margins = it.layoutParams as ViewGroup.MarginLayoutParams
                    val leftMarginPx = leftMarginPx(it)
                    val rightMargin = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
                    // Left margin comes from the configuration, top from marginAboveTitle and
                    // bottom from marginBelowTitle, while the existing right margin is kept.
                    margins.setMargins(leftMarginPx, topMarginPx, rightMargin, bottomMarginPx)
                    // Assigning the params back makes the view pick up the changed margins.
                    it.layoutParams = margins
                }
            } catch (e: Exception) {
                Logging.debug(this, "Parsing custom title error section module")
            }
        }
    }

    /**
     * A color string that cannot be parsed is logged, and the current text color stays unchanged.
     */
    private fun imposeCustomTitleColor(title: TextView?) {
        title?.let {
            try {
                it.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            } catch (e: Exception) {
                Logging.debug(this, "Parsing error custom title color module called $tag")
            }
        }
    }

    /**
     * Only the top margin is replaced; the left, right and bottom margins are copied from the
     * current params.
     */
    private fun imposeCustomTopMargin(view: View) {
        try {
            val marginAboveTitleStr = moduleConfiguration.marginAboveTitle
            val layoutParams = (view.layoutParams) as? ViewGroup.MarginLayoutParams
            val topMarginDp = moduleConfiguration.marginAboveTitle
            val topMarginPx = transformationUnitDisplay.dpToPx(topMarginDp)

            (view.layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    topMarginPx,
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                )
            // Reassigning the same params object makes the view request a new layout with the
            // changed top margin.
            view.layoutParams = view.layoutParams
        } catch (e: NumberFormatException) {
            Logging.debug(this, "Parsing marginAboveTitle error section module")
        }
    }

    override fun onItemSelected(item: ProvisionalSectionFrontPage) {
        // Tracking fires on every tap, even when the open request is ignored because a job is
        // already active.
        trackingModuleAction(moduleConfiguration.moduleTitle)
        if (loadJob?.isActive != true) {
            // The selected item's pageNumber is passed on, so the provisional item opens at that
            // page.
            loadJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                openCatalogHelper.openProvisionalOrDownload(
                    PublicationTrackingSource.Section,
                    provisionalItem,
                    dialogHelper!!,
                    item.pageNumber
                )
                hideLoading()
            }
        }
    }

    override fun onSwipeToRefresh() {
        // Skipped in the same big-screen case in which initialize did not create an adapter.
        if (autoHideDisabled) return

        // This reload is not stored in loadJob, so it can overlap an open in progress.
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            loadFrontpageItems()
        }
    }

    override fun bindViewHolder(holder: SectionViewHolder, position: Int) {
        // The shared adapter is reattached on each bind, so every holder shows the latest
        // submitted list.
        holder.recyclerView.adapter = adapter
        holder.constSectionsModule?.let { imposeCustomTopMargin(it) }
        // Runs before imposeCustomTitle, which styles the title only when it ends up with text.
        checkModuleTitle.check(moduleConfiguration.moduleTitle, holder.tvModuleTitle)

        val context = holder.view.context
        imposeCustomTitle(context, holder.tvModuleTitle)
        imposeCustomTitleColor(holder.tvModuleTitle)

        // A background color is set only when one is configured; a string that cannot be parsed is
        // logged.
        if (!moduleConfiguration.moduleBackgroundColor.isNullOrEmpty()) {
            try {
                holder.constSectionsModule.setBackgroundColor(
                    Color.parseColor(
                        moduleConfiguration.moduleBackgroundColor
                    )
                )
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "Parsing color error section module")
            }
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): SectionViewHolder {
        val view = layoutInflater.inflate(R.layout.section_module, parent, false)
        val viewHolder = SectionViewHolder(view)
        // Declares that content changes do not alter the RecyclerView's own size.
        viewHolder.recyclerView.setHasFixedSize(true)
        applyRecyclerViewMargin(viewHolder.recyclerView)
        return viewHolder
    }
}
