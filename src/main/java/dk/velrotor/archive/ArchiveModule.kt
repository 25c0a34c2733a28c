/*
 * Shows a grid of provisional items for the configured titles, with a date picker that jumps to a
 * chosen day and loading of further items when the grid is scrolled to its end. initialize fills
 * the shared provisionalItems list with a first fetch and loads the earliest and latest searchable
 * dates in the background. bindViewHolder then wires the grid, the scroll-to-end loader and the
 * picker button. Every later fetch runs through onNewDateSelected, which merges results into the
 * same list and resubmits it to the adapter. The picker can only open once the date range has
 * arrived, and the companion's previousDate carries the last picked day across instances and
 * rebinds.
 */
package dk.velrotor.archive

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.ProvisionalKt.ProvisionalItem
import com.velrotor.reader.base.model.json.modules.ArchiveModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.GetDatesFromTitles
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.utils.UserConfig
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

/**
 * Implements ArchiveItemClickCallback so the adapter, which receives this module, reports taps
 * back through onItemClicked.
 */
open class ArchiveModule @Inject constructor(
    private val kioskRepository: KioskRepository,
    private val openCatalogHelper: OpenCatalogHelper
):
    VLModule<ArchiveModuleViewHolder, ArchiveModuleConfiguration>(),
    ArchiveItemClickCallback {


    override var viewType: Int = 6
    /**
     * Grows across fetches and is never cleared; it holds no duplicates and is kept sorted by
     * publicationDate, newest first. Fetches on IO threads and submissions on the main thread both
     * lock on this list.
     */
    private val provisionalItems = mutableListOf<ProvisionalItem>()
    private val archiveItemAdapter by lazy { ArchiveModuleAdapter(this) }

    private val archiveAdapter: ArchiveModuleAdapter
        get() = archiveItemAdapter

    private var titles = emptyArray<String>()
    /**
     * Turns picker milliseconds into the same yyyy-MM-dd form that publicationDate is compared
     * against; UTC keeps the day from shifting with the device zone.
     */
    private val formatter = DateHelper.formatter("yyyy-MM-dd").withZone(ZoneOffset.UTC)

    /**
     * Two columns by default; initialize sets 3 in portrait or 4 in landscape on big screens,
     * once, from the orientation at that moment.
     */
    private var columnCount = 2
    internal var earliestDate: String = ""
    internal var latestDate: String = ""
    internal val earliestDateLiveData: MutableLiveData<String> = MutableLiveData<String>("")
    internal val latestDateLiveData: MutableLiveData<String> = MutableLiveData<String>("")

    /**
     * Picks the title list of the region whose id equals the region selected for this tab bar; if
     * several match the last one wins, and with no match the list stays empty.
     */
    private val titlesToSearch: List<String> by lazy {
        val selectedRegion =
            UserConfig.getSelectedRegion(parentConfiguration?.tabbarId.toString())
        var titleList: MutableList<String> = mutableListOf()
        parentConfiguration?.region?.forEach {
            if (it.id != null && it.id == selectedRegion) {
                titleList = it.listOfTitles as MutableList<String>
            }
        }
        titleList
    }
    /**
     * Written by the background job in initialize; onDateButtonClicked checks isInitialized so
     * showDatePicker never reads it before it is set.
     */
    private lateinit var earliestAndLatestDatesToSearch: Pair<String, String>
    /**
     * Kept so that taps arriving while an item is still opening are ignored.
     */
    private var clickJob: Job? = null

    override suspend fun initialize() {
        needsSwipeToRefresh(false)
        try {
            if (Screen.isBigScreen()) {
                columnCount =
                    if (ContextHolder.getInstance().context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 4
            }

            // These titles drive the provisional fetches, while the date range is looked up from
            // titlesToSearch, which resolves the region through parentConfiguration instead.
            titles = regionConfiguration?.listOfTitles?.toTypedArray() ?: emptyArray()

            if (titles.isEmpty()) {
                Logging.debug(
                    this,
                    "ArchiveModule failed to setup with this configuration: $moduleConfiguration"
                )
                // Returning here skips contentReady, so a module without titles never reports
                // itself ready.
                return
            }
            fetchProvisionalsForDate("tomorrow")

            // Runs in its own scope so contentReady below is not held up; the date fields and
            // LiveData may therefore still be empty when the module first binds, and postValue is
            // used because this is off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val getDatesFrom = GetDatesFromTitles()
                earliestAndLatestDatesToSearch =
                    getDatesFrom.getDates(getTitlesToSearchList(), ContextHolder.getInstance().appResources)
                latestDate = earliestAndLatestDatesToSearch.second
                earliestDate = earliestAndLatestDatesToSearch.first
                latestDateLiveData.postValue(latestDate)
                earliestDateLiveData.postValue(earliestDate)
            }
            contentReady()
        } catch (e: Exception) {
            // Any failure during setup is swallowed and contentReady is not called.
            return
        }
    }

    /**
     * Merges one fetch into provisionalItems: items already present by equality are skipped, and
     * the list is re-sorted newest first, so repeated fetches for overlapping days do not
     * duplicate rows.
     */
    internal suspend fun fetchProvisionalsForDate(
        date: String
    ) {
        val provisionals = kioskRepository.getProvisionalsCoroutine(
            titles,
            date,
            moduleConfiguration.maximumDays
        )
        synchronized(provisionalItems) {
            for (provisional in provisionals.provisionalItems) {
                if (!provisionalItems.contains(provisional)) {
                    provisionalItems.add(provisional)
                }
            }
            if (provisionalItems.size > 1) {
                provisionalItems.sortByDescending { it.publicationDate }
            }
        }
    }

    /**
     * Has two callers: the picker passes the chosen millis with an empty string, and scroll-to-end
     * passes 0L with the oldest item's publicationDate. A non-empty dateFromProvisional wins, so
     * in the second case the Instant from 0L is only formatted for nothing. Only the picker path
     * relabels the button and scrolls.
     */
    private fun onNewDateSelected(date: Long, dateFromProvisional: String, viewHolder: ArchiveModuleViewHolder) {
        val appContext = ContextHolder.getInstance().context
        if (NetworksUtility.isNetworkAvailable()) {
            fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()

                val selectedDate = Instant.ofEpochMilli(date)
                val formattedSelectedDate =
                    if (dateFromProvisional.isNotEmpty()) dateFromProvisional else formatter.format(
                        selectedDate
                    )

                fetchProvisionalsForDate(formattedSelectedDate)

                withContext(Dispatchers.Main) {
                    // The list is submitted on the main thread after the IO fetch, so the adapter
                    // sees the merged items.
                    submitProvisionalItems()

                    if (dateFromProvisional.isEmpty()) {
                        val dateFormatter = DateHelper.formatter(
                            ContextHolder.getInstance().appResources.getString(R.string.archive_kiosk_date)
                        ).withZone(ZoneOffset.UTC)

                        viewHolder.archiveDatePickerButton?.text = dateFormatter.format(selectedDate)
                        scrollToSelectedDate(selectedDate, viewHolder)
                    }
                }
                // Runs after the main-thread block has finished, back on the IO dispatcher.
                hideLoading()
            }
        } else {
            // Without a network nothing is fetched; only a toast is shown.
            Toast.makeText(appContext, R.string.no_network, Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("NewApi")
    internal fun scrollToSelectedDate(selectedDate: Instant, viewHolder: ArchiveModuleViewHolder) {
        val selectedDateFormatted = formatter.format(selectedDate)
        val indexOfSelectedDate = provisionalItems.indexOfFirst { it.publicationDate == selectedDateFormatted }
        if (indexOfSelectedDate > -1) {
            viewHolder.archiveRecyclerView?.smoothScrollToPosition(indexOfSelectedDate)
        } else {
            // No issue on the selected day: look one day further back and forward per step
            runBlocking {
                for (i in provisionalItems.indices) {
                    // 86400 seconds is one day, so step i looks i days away in each direction.
                    val dateBefore = selectedDate.minusSeconds((86400 * i).toLong())
                    val dateAfter = selectedDate.plusSeconds((86400 * i).toLong())
                    val indexOfDateBefore =
                        provisionalItems.indexOfFirst { it.publicationDate == formatter.format(dateBefore) }
                    val indexOfDateAfter =
                        provisionalItems.indexOfFirst { it.publicationDate == formatter.format(dateAfter) }
                    when {
                        indexOfDateBefore > -1 -> {
                            viewHolder.archiveRecyclerView?.smoothScrollToPosition(indexOfDateBefore)
                            return@runBlocking
                        }
                        indexOfDateAfter > -1 -> {
                            viewHolder.archiveRecyclerView?.smoothScrollToPosition(indexOfDateAfter)
                            return@runBlocking
                        }
                    }
                }
            }
        }
    }

    private fun onDateButtonClicked(module: ArchiveModule, holder: ArchiveModuleViewHolder, view: View) {
        module.trackingModuleAction(moduleConfiguration.moduleTitle)
        // A null title means no date is known yet, so the picker is skipped; it is also skipped
        // until the date range has been loaded.
        if (module.getFormattedSelectedDate() != null && ::earliestAndLatestDatesToSearch.isInitialized) {
            // The title is computed a second time here and passed as the picker's heading.
            module.getFormattedSelectedDate()?.let {
                module.showDatePicker(
                    it,
                    holder
                )
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun getFormattedSelectedDate(): String? {
        return when {
            previousDate != 0L -> {
                try {
                    val date = Date(previousDate)
                    val format =
                        SimpleDateFormat(ContextHolder.getInstance().appResources.getString(R.string.archive_kiosk_date))
                    format.format(date)
                } catch (e: Exception) {
                    provisionalItems.firstOrNull()?.formattedPublicationDateDetailed
                }
            }
            else -> {
                provisionalItems.firstOrNull()?.formattedPublicationDateDetailed
            }
        }
    }

    /**
     * Reads the day from a yyyy-MM-dd string, so a value ending in "-07" gives 7; NOT_AVAILABLE or
     * unparsable input gives 0.
     */
    private fun parseDayOfMonth(date: String): Int {
        var dayOfMonthToDisplay = 0

        if (date != NOT_AVAILABLE) {
            try {
                val parsedDate: Date =
                    SimpleDateFormat(DATE_PATTERN).parse(date)
                val sdf = SimpleDateFormat(DATE_DAY_PATTERN)
                dayOfMonthToDisplay = sdf.format(parsedDate).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return dayOfMonthToDisplay
    }

    /**
     * Same parsing as parseDayOfMonth but for the month, giving 1 to 12, or 0 for NOT_AVAILABLE or
     * bad input.
     */
    private fun parseMonth(date: String): Int {
        var monthToDisplay = 0

        if (date != NOT_AVAILABLE) {
            try {
                val parsedDate: Date =
                    SimpleDateFormat(DATE_PATTERN).parse(date)
                val sdf = SimpleDateFormat(DATE_MONTH_PATTERN)
                monthToDisplay = sdf.format(parsedDate).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return monthToDisplay
    }

    /**
     * Same parsing for the four-digit year, or 0 for NOT_AVAILABLE or bad input.
     */
    private fun parseYear(date: String): Int {
        var yearToDisplay  = 0

        if (date != NOT_AVAILABLE) {
            try {
                val parsedDate: Date =
                    SimpleDateFormat(DATE_PATTERN).parse(date)
                val sdf =
                    SimpleDateFormat(DATE_YEAR_PATTERN)
                yearToDisplay = sdf.format(parsedDate).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return yearToDisplay
    }

    /**
     * Limits the calendar to the range from the earliest to the latest date loaded in initialize,
     * and preselects the last picked day if there is one. Confirming routes the selection through
     * onDatePickerPositiveClick.
     */
    private fun showDatePicker(pickDateTitle: String, viewHolder: ArchiveModuleViewHolder) {
        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilderRange = CalendarConstraints.Builder()
        val today = Calendar.getInstance()
        val backDate = Calendar.getInstance()

        builder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen)
        builder.setTitleText(pickDateTitle)

        // Calendar months are zero-based, hence the minus one; the current time of day from
        // getInstance is kept.
        backDate.set(
            parseYear(earliestAndLatestDatesToSearch.first),
            parseMonth(earliestAndLatestDatesToSearch.first) - 1,
            parseDayOfMonth(earliestAndLatestDatesToSearch.first)
        )

        today.set(parseYear(earliestAndLatestDatesToSearch.second), parseMonth(earliestAndLatestDatesToSearch.second) - 1, parseDayOfMonth(earliestAndLatestDatesToSearch.second))
        constraintsBuilderRange.setStart(backDate.timeInMillis)
        constraintsBuilderRange.setEnd(today.timeInMillis)
        constraintsBuilderRange.setValidator(DateValidatorPointForward.from(backDate.timeInMillis))
        constraintsBuilderRange.setValidator(DateValidatorPointBackward.now())
        builder.setCalendarConstraints(constraintsBuilderRange.build())
        builder.setTheme(R.style.MaterialDatePicker)

        if (previousDate != 0L) {
            builder.setSelection(previousDate)
        }
        val picker: MaterialDatePicker<Long> = builder.build()
        picker.show(fragmentManager!!, null)
        // Registered after show, which only queues the dialog transaction, so the listener is in
        // place before any click can happen.
        picker.addOnPositiveButtonClickListener { selection ->
            onDatePickerPositiveClick(this, viewHolder, selection)
        }
    }

    private fun onDatePickerPositiveClick(module: ArchiveModule, holder: ArchiveModuleViewHolder, date: Long) {
        module.trackingModuleAction(moduleConfiguration.moduleTitle)
        // Stored in the companion, so the pick outlives this binding and is replayed by
        // bindViewHolder.
        previousDate = date
        onNewDateSelected(date, "", holder)
    }

    internal fun submitProvisionalItems() {
        // Submits a snapshot copied under the lock, so later merges do not change the list the
        // adapter is diffing.
        archiveAdapter.submitList(synchronized(provisionalItems) { provisionalItems.toList() })
    }

    override fun onItemClicked(provisionalItem: ProvisionalItem) {
        // A new open starts only when no earlier one is still active; a finished or never-started
        // job lets it through.
        if (clickJob?.isActive != true) {
            clickJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                openCatalogHelper.openProvisionalOrDownload(
                    PublicationTrackingSource.Archive,
                    provisionalItem,
                    dialogHelper!!
                )
                hideLoading()
            }
        }
    }

    override fun bindViewHolder(holder: ArchiveModuleViewHolder, position: Int) {
        val ctx = holder.view.context

        // The picker row is shown only when the configuration enables archive browsing.
        if (!moduleConfiguration.archive) {
            holder.archiveDatePickerContainer!!.visibility = View.GONE
        } else {
            holder.archiveDatePickerContainer!!.visibility = View.VISIBLE
        }

        holder.archiveRecyclerView?.layoutManager = GridLayoutManager(ctx, columnCount)
        holder.archiveRecyclerView?.adapter = this@ArchiveModule.archiveAdapter

        // Loading more also requires archive mode, so a module without it stays at its first page.
        holder.archiveRecyclerView?.addOnScrolledToEndGridManager {
            if (moduleConfiguration.archive) {
                // After the newest-first sort the last item is the oldest, so the fetch continues
                // backwards from it.
                val lastItem = provisionalItems.last()
                onNewDateSelected(0L, lastItem.publicationDate, holder)
            }
        }

        submitProvisionalItems()

        // May be null before any items have loaded, which leaves the button without a label.
        holder.archiveDatePickerButton?.text = getFormattedSelectedDate()

        if (previousDate != 0L) {
            // Replays the earlier pick so a rebound view fetches and scrolls to the same day
            // again.
            onNewDateSelected(previousDate, "", holder)
        }

        holder.archiveDatePickerButton?.setOnClickListener {view ->
            onDateButtonClicked(this,holder, view)}
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater, parent: ViewGroup
    ): ArchiveModuleViewHolder {
        val view = layoutInflater.inflate(R.layout.archive_module, parent, false)
        return ArchiveModuleViewHolder(view)
    }

    internal fun getTitlesToSearchList(): List<String> {
        // The first call triggers the lazy region lookup; initialize makes that call on an IO
        // thread.
        return titlesToSearch
    }

    override fun onAttach(holder: ArchiveModuleViewHolder) {

    }

    override fun onDeAttach(holder: ArchiveModuleViewHolder) {

    }

    companion object {
        /**
         * 0L means no day has been picked. Being in the companion, the value is shared by every
         * instance of this module.
         */
        var previousDate: Long = 0L
        const val DATE_PATTERN = "yyyy-MM-dd"
        const val DATE_FLIPPED_PATTERN = "dd-MM-yyyy"
        const val DATE_DAY_PATTERN = "dd"
        const val DATE_MONTH_PATTERN = "MM"
        const val DATE_YEAR_PATTERN = "yyyy"
        /**
         * Marker for an unknown date; the three parse helpers return 0 for it without trying to
         * parse.
         */
        const val NOT_AVAILABLE = "N/A"
    }
}
