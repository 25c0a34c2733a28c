/*
 * Shows archive teasers for the region's titles and the configured years in a nested list, styled
 * from the module configuration. `initialize` creates the shared adapter and starts a load, and
 * `onSwipeToRefresh` starts the same load again. A load fetches through the repository, drops the
 * years that came back empty and hands the remaining items and years to the adapter.
 * `createViewHolder` sets up the list once per inflated view, and `bindViewHolder` attaches the
 * adapter and applies background, margins and title styling. A tap on a teaser is passed to
 * `openCatalogHelper` as a provisional publication.
 */
package dk.velrotor.archive_teaser

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrotor.reader.base.model.ArchiveTeaserJson
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.model.json.modules.ArchiveTeaserModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

open class ArchiveTeaserModule @Inject constructor(
    private val archiveTeaserRepository: ArchiveTeaserRepository,
    private val openCatalogHelper: OpenCatalogHelper
) : VLModule<ArchiveTeaserViewHolder, ArchiveTeaserModuleConfiguration>(),
    ArchiveTeaserAdapter.Interaction {

    override var viewType: Int = 8
    var archiveTeaserItems: List<ArchiveTeaserJson.TeaserArchive>? = null
    private val moduleSimpleName: String = ArchiveTeaserModule::class.java.simpleName
    /**
     * Stays null until `initialize` runs; every bound holder shares this one instance, so a bind
     * before `initialize` leaves the list without an adapter.
     */
    private var archiveAdapter: ArchiveTeaserAdapter? = null
    private val transformationUnitDisplay: TransformationUnitDisplay = TransformationUnitDisplay()
    private val checkModuleTitle = CheckModuleTitle()

    /**
     * Holds the running open job so that a second tap cannot start another open while the first is
     * still active.
     */
    private var itemSelectionJob: Job? = null

    override fun bindViewHolder(holder: ArchiveTeaserViewHolder, position: Int) {
        holder.recyclerView.adapter = archiveAdapter

        imposeCustomTopMargin(holder.constraintLayout)
        // An invalid colour string makes `parseColor` throw `IllegalArgumentException`; it is
        // caught and logged, and the background stays unchanged.
        if (!moduleConfiguration.moduleBackgroundColor.isNullOrEmpty()) {
            try {
                holder.constraintLayout.setBackgroundColor(
                    Color.parseColor(
                        moduleConfiguration.moduleBackgroundColor
                    )
                )
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "parsing color error Archive module")
            }
        }
        // Runs before `imposeCustomTitle`, which skips all title styling when the view's text is
        // empty at that point.
        checkModuleTitle.check(moduleConfiguration.moduleTitle, holder.tvModuleTitle)
        imposeCustomTitle(holder.view.context, holder.tvModuleTitle)
        imposeCustomTitleColor(holder.tvModuleTitle)
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): ArchiveTeaserViewHolder {
        val view = layoutInflater.inflate(R.layout.archive_teaser_module_layout, parent, false)
        val viewHolder = ArchiveTeaserViewHolder(view)
        viewHolder.recyclerView.setHasFixedSize(true)
        (viewHolder.recyclerView.layoutManager as LinearLayoutManager).initialPrefetchItemCount = 5
        applyRecyclerViewMargin(viewHolder.recyclerView)
        return viewHolder
    }

    override suspend fun initialize() {
        // Must come before the load, because `submitList` is called through `?.` and is skipped
        // while the adapter is null.
        archiveAdapter = ArchiveTeaserAdapter(this, moduleConfiguration)
        loadArchiveTeasers()
    }

    private fun loadArchiveTeasers() {
        // Titles are joined and years split on commas, e.g. titles ["A","B"] give "A,B", and years
        // "2019,2020" give ["2019","2020"]; deviation days fall back to "0".
        val titles = regionConfiguration?.listOfTitles?.joinToString(",")
        val years = moduleConfiguration.years?.split(",")?.toMutableList()
        val deviationDays = moduleConfiguration.deviationDays ?: "0"

        // Getting titles and years. If one of them is empty, data will not be fetched.
        if (titles.isNullOrEmpty() || years.isNullOrEmpty()) return

        fragmentLifecycleScope.launch {
            // `runCatching` turns any error from the download into a failed result, so a failed
            // request skips the list update and only stops refreshing.
            val archiveTeaserJsonResult = runCatching {
                archiveTeaserRepository.downloadArchiveTeasers(
                    titles,
                    moduleConfiguration.years!!,
                    deviationDays
                )
            }

            if (archiveTeaserJsonResult.isSuccess) {
                val items = archiveTeaserJsonResult.getOrThrow().items
                val yearsMissing = arrayListOf<String>()

                /* Years without items come back as null in the ArchiveTeaserJson object and are
                * removed from the years passed to the adapter.
                * */
                for (i in years.indices) {
                    // The items are read by the same index as the years. For example, years
                    // [2019,2020,2021] with items [a,null,b] give yearsMissing [2020], years
                    // [2019,2021] and itemsNotNull [a,b], so both lists stay aligned.
                    if (items[i] == null) {
                        yearsMissing.add(years[i])
                    }
                }

                if ((yearsMissing.size).compareTo(0) > 0) {
                    years.removeAll(yearsMissing)
                }
                val itemsNotNull = items.filterNotNull()
                // Content is marked ready only when at least one year has teasers; a failed
                // request or an all-empty result leaves the content as it was.
                if (itemsNotNull.isNotEmpty()) {
                    archiveAdapter?.submitList(itemsNotNull, years)
                    contentReady()
                }
            }
            // Refreshing stops whatever the outcome of the load.
            stopRefreshing()
        }
    }


    /* Converts the configured left margin to pixels. */

    private fun getLeftMarginPx(view: View): Int {
        view.layoutParams as ViewGroup.MarginLayoutParams
        // The value comes only from the configured `leftMargin` run through `dpToPx`; the view
        // does not change the result.
        return transformationUnitDisplay.dpToPx(moduleConfiguration.leftMargin)
    }


    /**
     * Keeps the title's current top and right margins, sets the left margin from the configured
     * left margin and the bottom from `marginBelowTitle`. Any exception, such as non-margin layout
     * params, is logged and skips the remaining steps.
     */
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        try {
            title?.apply {
                if (text.isNullOrEmpty()) return@apply

                // The `textSize` setter treats the value as scaled pixels (sp).
                textSize = moduleConfiguration.moduleTitleSize.toFloat()
                if (moduleConfiguration.moduleTitleFont.isNullOrEmpty().not()) {
                    LocalFonts().obtain(
                        context,
                        moduleConfiguration.moduleTitleFont!!,
                        this
                    )
                }

                val topMarginTitle = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams as? ViewGroup.MarginLayoutParams
                val bottomMarginTitle =
                    transformationUnitDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    getLeftMarginPx(this),
                    topMarginTitle,
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    bottomMarginTitle
                )
                // Assigning the layout params again makes the view request a new layout, so the
                // changed margins take effect.
                layoutParams = layoutParams
            }
        } catch (e: Exception) {
            Logging.debug(this, "Parsing custom title error archive teaser model")
        }
    }

    private fun imposeCustomTitleColor(title: TextView?) {
        try {
            title?.apply {
                // A missing or unparsable colour throws; the exception is caught below, and the
                // text colour stays as it was.
                setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            }
        } catch (e: Exception) {
            Logging.debug(this, "Parsing error custom title color module called $moduleSimpleName")
        }
    }

    private fun imposeCustomTopMargin(view: View) {
        try {
            // Only the top margin is replaced; the left, right and bottom margins are read back
            // and kept, or set to 0 when the params are not margin params.
            if (moduleConfiguration.marginAboveTitle != null) {
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                val topMargin = transformationUnitDisplay.dpToPx(moduleConfiguration.marginAboveTitle)
                (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    topMargin,
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                )
                // The params are assigned again so the view lays itself out with the new top
                // margin.
                view.layoutParams = view.layoutParams
            }
        } catch (e: NumberFormatException) {
            Logging.debug(this, "Parsing marginAboveTitle error archive teaser module")
        }
    }

    override fun onItemSelected(position: Int, item: ArchiveTeaserJson.TeaserArchive) {
        // Tracking runs on every tap, including taps ignored because an open is already in
        // progress.
        trackingModuleAction(moduleConfiguration.moduleTitle)
        if (itemSelectionJob?.isActive != true) {
            // Runs on the IO dispatcher; `hideLoading` is reached only after
            // `openProvisionalOrDownload` returns normally.
            itemSelectionJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                // Carries the teaser's customer, catalog, folder, version, pages, dates and title;
                // the remaining arguments are fixed null or false values.
                val provisional = ProvisionalItem(
                    item.customer,
                    item.catalog,
                    item.folderId,
                    item.spreadVersion,
                    item.pages,
                    item.publicationDate,
                    item.availableFrom,
                    item.availableTo,
                    item.title,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null
                )
                openCatalogHelper.openProvisionalOrDownload(
                    PublicationTrackingSource.ArchiveTeaser,
                    provisional,
                    dialogHelper!!
                )
                hideLoading()

            }
        }
    }

    override fun onSwipeToRefresh() {
        // Refreshing is stopped at the end of the load coroutine, after a successful or a failed
        // request.
        showRefreshing()
        loadArchiveTeasers()
    }

    /**
     * The adapter is attached in `bindViewHolder`, so attach and detach have nothing to do.
     */
    override fun onAttach(holder: ArchiveTeaserViewHolder) {
    }

    override fun onDeAttach(holder: ArchiveTeaserViewHolder) {
    }
}
