/*
 * Shows publication items from the kiosk repository in a grid and, when archive is on, lets the
 * user pick an earlier date or page further back by scrolling to the end. initialize builds the
 * adapter and runs the first load. Every later load (swipe refresh, date pick, reaching the list
 * end) calls updateContent under contentMutex on the IO dispatcher. updateContent merges new items
 * into archiveItems or latestItems and hands the adapter a copy. publicationDate is the shared
 * cursor sent to the repository: loads move it, a refresh resets it, and the date picker needs the
 * date range that bindViewHolder loads in the background.
 */
package dk.velrotor.publication

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.json.modules.PublicationModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.repository.GetDatesFromTitles
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.utils.extensions.setSpanCountOnRecyclerView
import com.velrotor.reader.base.view.CheckModuleTitle
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.base.view.fonts.LocalFonts
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

open class PublicationModule @Inject constructor(
    internal val kioskRepository: KioskRepository,
    private val openCatalogHelper: OpenCatalogHelper
) : VLModule<PublicationViewHolder, PublicationModuleConfiguration>(), PublicationAdapter.Interaction {

    /**
     * True for any mode other than "titles"; updateContent then goes through the related lookup
     * and fills latestItems instead of archiveItems.
     */
    private var notTitlesMode = false
    /**
     * Read by isVisible; set only after a successful load, from whichever list the current mode
     * uses.
     */
    private var hasContent = false
    /**
     * Set by a date pick and cleared when a scroll reaches the list end; scrollToSelectedDate acts
     * only while it is true.
     */
    private var scrollToDatePending = false
    /**
     * True when the holder has no constPublicationModule view; it decides whether bindViewHolder
     * loads the date range and installs the grid manager, and how onItemReady fills the views.
     */
    private var noConstLayout = false
    private var fillContainer = false
    private var flavorName = ""
    /**
     * Stays null without a parentConfiguration; every submitList call is null-safe, so loads still
     * fill the lists and the recycler is given a null adapter.
     */
    private var adapter: PublicationAdapter? = null
    override var viewType: Int = 11
    /**
     * Replaced in initialize with 4 on big screens or 2 otherwise, before createViewHolder and the
     * grid manager read it.
     */
    private var spanCount = 2
    /**
     * Holds the running open-item job so repeated taps cannot start a second download while one is
     * active.
     */
    private var selectionJob: Job? = null
    /**
     * Serialises updateContent, which mutates the item lists, publicationDate and hasContent from
     * several IO coroutines.
     */
    private val contentMutex = Mutex()
    /**
     * Kept so the next bind can remove the previous listener first; otherwise each rebind would
     * add another paging listener to the same recycler.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Accumulates items across pages in titles mode; duplicates are skipped using the items'
     * equals.
     */
    private val archiveItems = arrayListOf<ProvisionalKt.ProvisionalItem>()
    /**
     * Same accumulation for the related-lookup mode used when notTitlesMode is true.
     */
    private val latestItems = arrayListOf<ProvisionalKt.ProvisionalItem>()
    /**
     * Cursor passed to the repository; it starts as this literal and is set back to it on swipe
     * refresh. It is also used as the date picker's title text.
     */
    private var publicationDate = "tomorrow"
    private var pageOffset = 0
    /**
     * Turns an epoch instant into a yyyy-MM-dd string in UTC, so the result does not depend on the
     * device time zone.
     */
    private val availableDateFormat = DateHelper.formatter("yyyy-MM-dd").withZone(ZoneOffset.UTC)
    private var selectedDate = ""
    private var earliestDate = ""
    private var latestDate = ""
    @Inject
    lateinit var appResources: AppResources
    @Inject
    lateinit var authenticateManager: AuthenticateManager

    /**
     * Filled from the background date-range load with postValue, because that load runs off the
     * main thread.
     */
    private var earliestDateLiveData: MutableLiveData<String> = MutableLiveData("")
    private var latestDateLiveData: MutableLiveData<String> = MutableLiveData("")
    /**
     * Left unset until the background load in bindViewHolder succeeds; onDatePickerClick checks
     * isInitialized before the picker reads it.
     */
    private lateinit var earliestAndLatestDatesToSearch: Pair<String, String>
    private val transformationDisplay = TransformationUnitDisplay()
    private val moduleTitleChecker = CheckModuleTitle()
    private val logTag = PublicationModule::class.java.simpleName

    override suspend fun initialize() {
        flavorName = appResources.getString(R.string.flavor_name)
        // Any mode value other than "titles" makes this true.
        notTitlesMode = moduleConfiguration.mode != "titles"

        adapter = if (parentConfiguration != null) {
            PublicationAdapter(this, moduleConfiguration.fillContainer)
        } else {
            null
        }

        fillContainer = moduleConfiguration.fillContainer
        spanCount = if (Screen.isBigScreen()) 4 else 2
        needsSwipeToRefresh(true)
        // First load, with no selected date and no holder, so noConstLayout keeps its current
        // value.
        contentMutex.withLock { updateContent(moduleConfiguration.limit, "", null) }
    }

    companion object {

        const val DATE_PATTERN = "yyyy-MM-dd"
        const val DATE_DAY_PATTERN = "dd"
        const val DATE_MONTH_PATTERN = "MM"
        const val DATE_YEAR_PATTERN = "yyyy"
        const val NOT_AVAILABLE = "N/A"
    }

    /**
     * Parses a yyyy-MM-dd string and re-formats it with "dd", so "07" becomes 7. It returns 0 for
     * NOT_AVAILABLE or for text that fails to parse, after printing the stack trace.
     */
    private fun parseDay(date: String): Int{
        var day = 0
        if (date != NOT_AVAILABLE){
            try {
                val toDate = SimpleDateFormat(DATE_PATTERN).parse(date)
                day = SimpleDateFormat(DATE_DAY_PATTERN).format(toDate).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return day
    }

    /**
     * Returns the 1-based month number from a yyyy-MM-dd string, or 0 on NOT_AVAILABLE or a parse
     * failure. showDatePicker subtracts 1 because Calendar months are 0-based.
     */
    private fun parseMonth(date: String): Int{
        var month = 0
        if (date != NOT_AVAILABLE){
            try {
                val toDate = SimpleDateFormat(DATE_PATTERN).parse(date)
                month = SimpleDateFormat(DATE_MONTH_PATTERN).format(toDate).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return month
    }

    /**
     * Returns the four-digit year from a yyyy-MM-dd string, or 0 on NOT_AVAILABLE or a parse
     * failure.
     */
    private fun parseYear(date: String): Int{
        var year = 0
        if (date != NOT_AVAILABLE){
            try {
                val toDate = SimpleDateFormat(DATE_PATTERN).parse(date)
                year = SimpleDateFormat(DATE_YEAR_PATTERN).format(toDate).toInt()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return year
    }


    /**
     * Builds "weekday day. month year", with the weekday and month names taken from the locale tag
     * in R.string.languages. An unparsable input throws instead of returning a fallback.
     */
    private fun formatDisplayDate(stringDate: String): String {
        val regionLocaleString = appResources.getString(R.string.languages)
        val date = SimpleDateFormat(DATE_PATTERN, Locale.forLanguageTag(regionLocaleString)).parse(stringDate)
        val cal = Calendar.getInstance()
        cal.time = date!!
        return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.forLanguageTag(regionLocaleString)) + " " + parseDay(stringDate) + ". " + cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.forLanguageTag(regionLocaleString)) +
                " " + parseYear(stringDate)
    }

    override fun isVisible(): Boolean {
        return if (hideForDevice()) {
            false
        } else {
            hasContent
        }
    }

    /**
     * Styles the title only when it already has text, e.g. after moduleTitleChecker has run. It
     * keeps the existing top margin, sets the bottom margin to marginBelowTitle and the left
     * margin to leftMargin, both in dp. Any exception, including a failed cast of the layout
     * params, is logged and the title is left as it was.
     */
    private fun imposeCustomTitle(context: Context, title: TextView?) {
        if (title != null) {
            try {
                if (!title.text.isNullOrEmpty()) {
                    title.textSize = moduleConfiguration.moduleTitleSize.toFloat()
                    val fontName = moduleConfiguration.moduleTitleFont
                    if (!fontName.isNullOrEmpty()) {
                      LocalFonts().obtain(context, fontName, title)
                    }
                    // create margins
                    var lp = title.layoutParams as ViewGroup.MarginLayoutParams
                    val top = lp.topMargin
                    val titleTopMargin = transformationDisplay.dpToPx(moduleConfiguration.marginBelowTitle)
                    lp = title.layoutParams as ViewGroup.MarginLayoutParams
                    lp.setMargins(computeLeftMargin(title), top, lp.rightMargin, titleTopMargin)
                    title.layoutParams = lp
                }
            } catch (e: Exception) {
                Logging.debug(this, "Parsing custom title error publication module")
            }
        }
    }

    /**
     * Color.parseColor throws on an unrecognised string; the failure is logged and the text color
     * stays unchanged.
     */
    private fun imposeCustomTitleColor(title: TextView?) {
        if (title != null) {
            try {
                title.setTextColor(Color.parseColor(moduleConfiguration.moduleTitleColor))
            } catch (e: Exception) {
                Logging.debug(this, "Parsing error custom title color module called $logTag")
            }
        }
    }

    /**
     * Replaces only the top margin, with marginAboveTitle converted from dp, and keeps the other
     * three margins; only NumberFormatException is caught here.
     */
    private fun imposeCustomTopMargin(view: View) {
        try {
            val titleTopMargin = transformationDisplay.dpToPx(moduleConfiguration.marginAboveTitle)
            var lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(lp.leftMargin, titleTopMargin, lp.rightMargin, lp.bottomMargin)
            view.layoutParams = lp
        } catch (e: NumberFormatException) {
            Logging.debug(this, "Parsing marginAboveTitle error publication module")
        }
    }

    /**
     * The result comes only from the configured leftMargin; the view argument plays no part in it.
     */
    private fun computeLeftMargin(view: View): Int {
        return transformationDisplay.dpToPx(moduleConfiguration.leftMargin)
    }

    /**
     * The builder keeps only the last value of each setting, so the second setEnd, the last
     * setValidator (no day after now) and the MaterialDatePicker theme are what take effect.
     * earliestAndLatestDatesToSearch must already be set by the background load in bindViewHolder,
     * or reading it throws.
     */
    private fun showDatePicker(pickDateTitle: String, viewHolder: PublicationViewHolder) {
        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()
        val today = Calendar.getInstance()
        val calendar = Calendar.getInstance()

        builder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen)
        builder.setTitleText(pickDateTitle)

        constraintsBuilder.setEnd(today.timeInMillis)
        constraintsBuilder.setValidator(DateValidatorPointBackward.now())

        //get latest/earliest dates
        calendar.set(parseYear(earliestAndLatestDatesToSearch.first), parseMonth(earliestAndLatestDatesToSearch.first) - 1, parseDay(earliestAndLatestDatesToSearch.first))
        // Calendar.set changes only year, month and day, so both bounds keep the current clock
        // time of day.
        today.set(parseYear(earliestAndLatestDatesToSearch.second), parseMonth(earliestAndLatestDatesToSearch.second) - 1, parseDay(earliestAndLatestDatesToSearch.second))


        constraintsBuilder.setStart(calendar.timeInMillis)
        constraintsBuilder.setEnd(today.timeInMillis)

        constraintsBuilder.setValidator(
            DateValidatorPointForward.from(
                calendar.timeInMillis
            )
        )

        constraintsBuilder.setValidator(DateValidatorPointBackward.now())
        builder.setCalendarConstraints(constraintsBuilder.build())

        builder.setTheme(R.style.MaterialDatePicker)
        val picker: MaterialDatePicker<Long> = builder.build()
        // fragmentManager!! throws if the module has no fragment manager when the picker opens.
        picker.show(fragmentManager!!, null)
        // MaterialDatePicker gives the selection as UTC midnight in epoch millis;
        // availableDateFormat, also in UTC, turns it back into the same calendar day.
        picker.addOnPositiveButtonClickListener { onDatePicked(viewHolder, it) }
    }

    private fun onNewDateSelected(
        date: Long,
        dateFromProvisional: String,
        viewHolder: PublicationViewHolder,
        limitTitles: Int
    ) {
        // Runs the reload on IO. The mutex inside makes it wait for any page load or refresh still
        // in progress.
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            showLoading()
            val instant = Instant.ofEpochMilli(date)
            selectedDate = availableDateFormat.format(instant)
            // Makes the next completed grid layout scroll to the chosen day.
            scrollToDatePending = true
            contentMutex.withLock {
                updateContent(
                    limitTitles,
                    selectedDate,
                    viewHolder
                )
            }
            withContext(Dispatchers.Main) {
                // onDatePicked always passes an empty string, so a picked date always replaces the
                // button text with the archive_kiosk_date format in UTC.
                if (dateFromProvisional.isEmpty()) {
                    val screenFormat = DateHelper.formatter(ContextHolder.getInstance().appResources.getString(R.string.archive_kiosk_date)).withZone(ZoneOffset.UTC)
                    viewHolder.publicationDatePickerButton?.text = screenFormat.format(instant)
                }
            }
            hideLoading()
        }
    }

    /**
     * Reloads using the module's configured limit for the date picked in the dialog.
     */
    private fun onDatePicked(viewHolder: PublicationViewHolder, pickedDate: Long) {
        onNewDateSelected(
            pickedDate,
            "",
            viewHolder,
            moduleConfiguration.limit
        )
    }

    private fun onDatePickerClick(viewHolder: PublicationViewHolder, button: View) {
        // Taps do nothing until the background load has stored the searchable date range, because
        // showDatePicker reads it.
        if (!::earliestAndLatestDatesToSearch.isInitialized) return
        showDatePicker(publicationDate, viewHolder)
    }

    /**
     * Called after every completed grid layout. It looks for publicationDate in the list being
     * shown, the archive list if it has items and otherwise the latest list.
     */
    private fun scrollToSelectedDate(viewHolder: PublicationViewHolder) {
        if (scrollToDatePending) {
            val itemList = archiveItems.takeIf { it.isNotEmpty() } ?: latestItems
            val selectedDateIndex = itemList.indexOfFirst {
                it.publicationDate == publicationDate
            }

            var finalIndex = selectedDateIndex
            if (selectedDateIndex == -1) {
                // No item matches, so it scrolls to the last item; with 5 archive items the index
                // is 4. A toast then says there was no issue on that date.
                finalIndex = (archiveItems.takeIf { it.isNotEmpty() }?.size ?: latestItems.size) - 1
                Toast.makeText(
                    viewHolder.recyclerView.context,
                    appResources.getString(
                        R.string.no_issue_on_date,
                        appResources.getString(R.string.defaultPublicationTerm)
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
            // The flag is not reset here; only the end-of-list listener clears it, so each layout
            // pass while it is set scrolls again.
            viewHolder.recyclerView.smoothScrollToPosition(finalIndex)
        }
    }

    open suspend fun updateContent(
        limit: Int,
        selectedDate: String,
        holder: PublicationViewHolder?
    ) {
        // Loads started without a holder (initialize, refresh) leave noConstLayout at its last
        // value.
        if (holder != null) {
            noConstLayout = holder.constPublicationModule == null
        }
        // Module titles take priority over the region's list; if both are null the call logs and
        // returns without calling stopRefreshing.
        val titles = if (moduleConfiguration.titles != null) {
            moduleConfiguration.titles?.toTypedArray()
        } else {
            regionConfiguration?.listOfTitles?.toTypedArray()
        } ?: return Logging.debug(
            this,
            "PublicationModule failed to setup with this configuration: $moduleConfiguration"
        )

        // A non-empty selected date becomes the cursor, so the repository is queried for that day.
        if (selectedDate.isNotEmpty()) {
            publicationDate = selectedDate
        }

        // runCatching catches any throwable from the repository; a failure ends the refresh
        // spinner and leaves the lists unchanged.
        val result = kotlin.runCatching {
            kioskRepository.getProvisionalsCoroutine(
                titles,
                publicationDate,
                limit
            )
        }
        val provisional: ProvisionalKt = result.getOrNull() ?: return stopRefreshing()

        if (result.isSuccess) {
            // Only an unselected load moves the cursor to the last returned item's date, so the
            // next page continues from there. A picked date stays the cursor, so
            // scrollToSelectedDate can find it.
            if (provisional.provisionalItems.isNotEmpty() && selectedDate.isEmpty()) {
                publicationDate = provisional.provisionalItems.last().publicationDate
            }

            // Captured before merging so skipLatestPublication drops an item only on the first
            // load into an empty list.
            val firstArchiveLoad = archiveItems.isEmpty()
            provisional.provisionalItems.forEach {
                if (!archiveItems.contains(it)) {
                    archiveItems.add(it)
                }
            }

            // Titles mode ends here; the related lookup below runs only when notTitlesMode is
            // true.
            if (!notTitlesMode) {
                hasContent = archiveItems.isNotEmpty()
                // On a first load of 6 items, index 0 is removed and 5 are shown; later pages are
                // merged without removing anything.
                if (moduleConfiguration.skipLatestPublication && hasContent && firstArchiveLoad) {
                    archiveItems.removeAt(0)
                    // toList hands the adapter a separate copy, so later additions to archiveItems
                    // do not change the list it already holds.
                    adapter?.submitList(archiveItems.toList())
                } else {
                    adapter?.submitList(archiveItems.toList())
                }
                visibilityChanged()
                stopRefreshing()
                return
            }

            // Only the first provisional's payload goes to the related lookup. Without items there
            // is nothing to look up.
            val singleProvider = listOf((provisional.provisionalItems.firstOrNull() ?: return stopRefreshing()).payload)

            // Passes the module's tag, match and date settings with that one payload; any
            // throwable is caught as before.
            val relatedResult = kotlin.runCatching {
                kioskRepository.getRelatedCoroutineStandard(
                    titles,
                    singleProvider.toTypedArray(),
                    moduleConfiguration.tags,
                    moduleConfiguration.matchTags,
                    moduleConfiguration.tagsCombinationNode,
                    moduleConfiguration.limit,
                    moduleConfiguration.relatedDates
                )
            }

            val relatedTitles: ProvisionalKt = relatedResult.getOrNull() ?: return stopRefreshing()

            if (relatedResult.isSuccess) {
                if (relatedTitles.provisionalItems.isNotEmpty()) {
                    // Unlike the titles path, the cursor follows the last related item even when a
                    // date was picked.
                    publicationDate = relatedTitles.provisionalItems.last().publicationDate

                }
                val firstLatestLoad = latestItems.isEmpty()
                relatedTitles.provisionalItems.forEach {
                    if (!latestItems.contains(it)) {
                        latestItems.add(it)
                    }
                }

                // Visibility here depends only on the related items; archiveItems plays no part.
                hasContent = latestItems.size > 0
                if (moduleConfiguration.skipLatestPublication && hasContent && firstLatestLoad) {
                    latestItems.removeAt(0)
                    adapter?.submitList(latestItems.toList())
                } else {
                    adapter?.submitList(latestItems.toList())
                }
            }
        }
        // Tells the host that visibility may have changed and ends the refresh spinner.
        visibilityChanged()
        stopRefreshing()
    }

    /**
     * Shows either the date or the title of a publication item, depending on the configuration.
     */
    override fun onItemReady(
        item: ProvisionalKt.ProvisionalItem,
        date: String,
        itemDateTv: TextView,
        itemTitleTv: TextView
    ) {
        val hasTitle = item.title.isNotEmpty()
        if (noConstLayout) {
            when {
                // hasTitle is compared with each flag, not tested by it. An item with a title
                // shows its date when showDate is true, and an item without a title shows its date
                // when showDate is false. Items that match neither flag show their date when
                // showDate is true (both flags on, no title), else they hide both views.
                hasTitle == moduleConfiguration.showDate -> {
                    itemTitleTv.visibility = View.GONE
                    itemDateTv.text = date
                }
                hasTitle == moduleConfiguration.showTitle -> {
                    itemDateTv.visibility = View.GONE
                    itemTitleTv.text = item.title
                }
                else -> {
                    itemTitleTv.visibility = View.GONE
                    if (moduleConfiguration.showDate) itemDateTv.text = date else itemDateTv.visibility = View.GONE
                }
            }
        } else {
            // In this layout the title branch also writes into itemDateTv and hides itemTitleTv,
            // so only the date view ever shows text.
            when {
                hasTitle == moduleConfiguration.showDate -> {
                    itemTitleTv.visibility = View.GONE
                    itemDateTv.text = date
                }
                hasTitle == moduleConfiguration.showTitle -> {
                    itemTitleTv.visibility = View.GONE
                    itemDateTv.text = item.title
                }
                else -> {
                    itemTitleTv.visibility = View.GONE
                    if (moduleConfiguration.showDate) itemDateTv.text = date else itemDateTv.visibility = View.GONE
                }
            }
        }
    }

    override fun onSwipeToRefresh() {

        // A module with no content is hidden and so cannot start a refresh by swipe.
        if (!isVisible()) return

        showRefreshing()

        fragmentLifecycleScope.launch(Dispatchers.IO) {
            // Clearing both lists and resetting the cursor under the lock keeps a concurrent page
            // load from merging into half-cleared state.
            contentMutex.withLock {
                latestItems.clear()
                archiveItems.clear()
                publicationDate = "tomorrow"
                updateContent(moduleConfiguration.limit, "", null)
            }
        }
    }
    override fun onAttach(holder: PublicationViewHolder) {
    }

    @SuppressLint("SimpleDateFormat")
    override fun bindViewHolder(holder: PublicationViewHolder, position: Int) {
        noConstLayout = holder.constPublicationModule == null
        val date = LocalDateTime.now().toString()
        val dateFormatted = String.format(date, "yyyy-MM-dd")

        holder.recyclerView.adapter = adapter

        //Date Picker
        if (moduleConfiguration.archive) {
            holder.publicationDatePickerContainer?.visibility = View.VISIBLE
            // DateFormat.parse reads only the leading yyyy-MM-dd of the timestamp, so the button
            // starts with today's date in the long display form.
            holder.publicationDatePickerButton?.text = formatDisplayDate(dateFormatted)
        } else {
            holder.publicationDatePickerContainer?.visibility = View.GONE
        }

        moduleTitleChecker.check(moduleConfiguration.moduleTitle, holder.tvModuleTitle)
        if (holder.tvModuleTitle != null) {
            val context = holder.view.context
            imposeCustomTitle(context, holder.tvModuleTitle)
            imposeCustomTitleColor(holder.tvModuleTitle)
        }
        // The date range and the grid manager are set up only in this layout; in the other layout
        // earliestAndLatestDatesToSearch stays unset here, and the picker button does nothing.
        if (noConstLayout) {
            // no const layout
            fragmentLifecycleScope.launch(Dispatchers.IO){
                try {
                    // A null titles list throws on the !!, which the catch below logs, leaving the
                    // range unset.
                    earliestAndLatestDatesToSearch = GetDatesFromTitles().getDates(moduleConfiguration.titles!!, ContextHolder.getInstance().appResources)
                    earliestDate = earliestAndLatestDatesToSearch.first
                    latestDate = earliestAndLatestDatesToSearch.second
                    earliestDateLiveData.postValue(earliestDate)
                    latestDateLiveData.postValue(latestDate)
                } catch (e: Exception) {
                    Logging.debug(this, "Computing data error in publication module")
                }
            }

            // This grid manager subclass calls scrollToSelectedDate after every completed layout,
            // so the scroll runs once the new items are laid out.
            holder.recyclerView.layoutManager = object : GridLayoutManager(
                holder.recyclerView.context,
                spanCount
            ){
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    scrollToSelectedDate(holder)
                }
            }
        }

        scrollListener?.let { holder.recyclerView.removeOnScrollListener(it) }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The grid can no longer scroll down and archive is on, so the next page is loaded
                // from the current cursor. Each state change at the bottom launches another load,
                // and contentMutex runs them in turn.
                if (!recyclerView.canScrollVertically(1) && moduleConfiguration.archive) {
                    pageOffset += moduleConfiguration.limit
                    fragmentLifecycleScope.launch(Dispatchers.IO) {
                        showLoading()
                        contentMutex.withLock { updateContent(moduleConfiguration.limit, "", holder) }
                        hideLoading()
                    }
                    // Clears the pending date scroll so newly added pages do not jump back to the
                    // picked day.
                    scrollToDatePending = false
                }
            }
        }
        holder.recyclerView.addOnScrollListener(scrollListener!!)

        holder.publicationDatePickerButton?.setOnClickListener {
            onDatePickerClick(
                holder,
                it
            )
        }

        // Apply custom background color
        val backgroundColor = moduleConfiguration.moduleBackgroundColor
        // An unrecognised color string is logged and the background is left unchanged.
        if (!backgroundColor.isNullOrEmpty()) {
            try {
                holder.constPublicationModule?.setBackgroundColor(Color.parseColor(backgroundColor))
            } catch (e: IllegalArgumentException) {
                Logging.debug(this, "Parsing color error publication module")
            }
        }
        if (!noConstLayout) {
            // This view is non-null here because noConstLayout is false.
            imposeCustomTopMargin(holder.constPublicationModule!!)
        }

    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): PublicationViewHolder {

        // fillContainer picks the fullscreen layout; only the other layout gets the extra recycler
        // margin below.
        val view = if (moduleConfiguration.fillContainer) {
            layoutInflater.inflate(
                R.layout.publication_module_fullscreen,
                parent,
                false
            )
        } else {
            layoutInflater.inflate(
                R.layout.publication_module,
                parent,
                false
            )
        }

        return PublicationViewHolder(view).apply {
            recyclerView.invalidate()
            // Uses the spanCount chosen in initialize, 4 on big screens and 2 otherwise.
            recyclerView.setSpanCountOnRecyclerView(spanCount)
            recyclerView?.isNestedScrollingEnabled = true
            if (!moduleConfiguration.fillContainer) {
                applyRecyclerViewMargin(recyclerView)
            }
        }
    }

    override fun onDeAttach(holder: PublicationViewHolder) {
    }


    override fun onItemSelected(item: ProvisionalKt.ProvisionalItem) {

        // Every tap is tracked, even one ignored because an open job is still running.
        trackingModuleAction(moduleConfiguration.moduleTitle)
        if (selectionJob?.isActive != true) {
            // A new open starts only when no earlier job is active; dialogHelper!! throws inside
            // the job if it is null.
            selectionJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                openCatalogHelper.openProvisionalOrDownload(
                    PublicationTrackingSource.Publication,
                    item,
                    dialogHelper!!
                )
                hideLoading()
            }
        }
    }
}
