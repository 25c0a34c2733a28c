/*
 * A search module lets the user run paged archive searches over the selected region's titles,
 * optionally narrowed to a date range. createViewHolder looks up the earliest and latest dates for
 * those titles in the background and posts them to LiveData. bindViewHolder observes that LiveData
 * to fill the date buttons, and it also wires the search field, the date pickers, the
 * scroll-to-end paging and the result adapter. performSearch builds a URL from the stored query,
 * startDate, endDate, the titles and searchOffset, fetches it on IO, then switches to Main to
 * update the adapter, the counter and the paging state. Editing the query resets the offset and
 * clears the list, so a later submit starts again at the first page.
 */
package dk.velrotor.search

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.SearchResult
import com.velrotor.reader.base.model.json.modules.SearchModuleConfiguration
import com.velrotor.reader.base.modules.VLModule
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.network.api.ContentApi
import com.velrotor.reader.base.network.repository.GetDatesFromTitles
import com.velrotor.reader.base.tracking.AbstractTracker
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Replace
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.base.utils.StringHelper
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.base.utils.extensions.setSpanCountOnRecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's SearchResultAdapter.Interaction, so taps on results and list clears come
 * back to onItemSelected and onSearchResultListCleared.
 */
class SearchModule @Inject constructor(
    private val appResources: AppResources,
    private val contentApi: ContentApi,
    private val openCatalogHelper: OpenCatalogHelper
) : VLModule<SearchViewHolder, SearchModuleConfiguration>(), SearchResultAdapter.Interaction {

    override var viewType: Int = 7

    private lateinit var holder: SearchViewHolder
    /**
     * Assigned only by the coroutine started in createViewHolder. Both date pickers read it, so it
     * must be set before either picker opens.
     */
    private lateinit var earliestAndLatestDatesToSearch: Pair<String, String>
    /**
     * Zero means no date has been confirmed yet, and the picker then opens with no preselected
     * day.
     */
    private var selectedStartMillis = 0L
    private var selectedEndMillis = 0L
    /**
     * Offset of the next page to request. It is reset to 0 on every query edit and advanced from
     * the server's nextOffset.
     */
    private var searchOffset = 0
    private var searchJob: Job? = null
    private var query: String = ""
    internal var spanCount = 1
    /**
     * Gates scroll-to-end paging. It turns false when the server sends no nextOffset or when the
     * search field is empty.
     */
    internal var hasMoreResults = true
    /**
     * Computed once on first use, so a region chosen later is not picked up by this instance. It
     * is empty if no region matches or parentConfiguration is null.
     */
    private val titlesToSearch by lazy {
        val filterId = UserConfig.getSelectedRegion(parentConfiguration?.tabbarId.toString())
        // The last region matching the selected one provides the titles
        var titles: MutableList<String> = mutableListOf()
        parentConfiguration?.region?.forEach {
            if (it.id == filterId) {
                titles = it.listOfTitles as MutableList<String>
            }
        }
        titles
    }
    internal val resultAdapter = SearchResultAdapter(this)

    private var startDate = ""
    private var endDate = ""
    /**
     * Starting both dates at NOT_AVAILABLE keeps the date buttons inert, because their click
     * handlers check for that text, until the real dates are posted.
     */
    private var startDateLiveData = MutableLiveData<String>(NOT_AVAILABLE)
    private var endDateLiveData = MutableLiveData<String>(NOT_AVAILABLE)

    override suspend fun initialize() {
        super.initialize()
        needsSwipeToRefresh(false)
        // A span count of 2 makes bindViewHolder use a grid instead of a linear list.
        if (Screen.isBigScreen()) {
            spanCount = 2
        }
    }

    /**
     * Limits the calendar to the range between the earliest and latest searchable dates. The month
     * is lowered by one because Calendar months are zero-based, so "2021-03-15" becomes year 2021,
     * month 2, day 15.
     */
    private fun showStartDatePicker(holder: SearchViewHolder) {
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen)
        val constraintsBuilder = CalendarConstraints.Builder()
        val calendarStartDate = Calendar.getInstance()
        val calendarEndDate = Calendar.getInstance()
        calendarEndDate.set(
            formatYear(earliestAndLatestDatesToSearch.second).toInt(), formatMonth(
                earliestAndLatestDatesToSearch.second
            ).toInt() - 1, formatDay(earliestAndLatestDatesToSearch.second).toInt()
        )
        calendarStartDate.set(
            formatYear(earliestAndLatestDatesToSearch.first).toInt(), formatMonth(
                earliestAndLatestDatesToSearch.first
            ).toInt() - 1, formatDay(earliestAndLatestDatesToSearch.first).toInt()
        )
        constraintsBuilder.setEnd(calendarEndDate.timeInMillis)
        constraintsBuilder.setStart(calendarStartDate.timeInMillis)
        constraintsBuilder.setValidator(DateValidatorPointForward.from(calendarStartDate.timeInMillis))
        constraintsBuilder.setValidator(DateValidatorPointBackward.now())
        builder.setCalendarConstraints(constraintsBuilder.build())
        builder.setTheme(R.style.MaterialDatePicker)
        // Reopening the picker shows the day confirmed last time.
        if (selectedStartMillis != 0L) {
            builder.setSelection(selectedStartMillis)
        }
        val picker = builder.build()
        picker.show(this.fragmentManager!!, null)
        // Only a confirmed choice is stored. It updates both the millis used for preselection and
        // the startDate string that goes into the search URL.
        picker.addOnPositiveButtonClickListener {
            selectedStartMillis = it
            setStartDate(it, holder)
        }
    }

    /**
     * Uses the same bounds as the start picker. The chosen day becomes endDate and is not checked
     * against startDate.
     */
    private fun showEndDatePicker(holder: SearchViewHolder) {
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen)
        val constraintsBuilder = CalendarConstraints.Builder()
        val calendarStartDate = Calendar.getInstance()
        val calendarEndDate = Calendar.getInstance()
        calendarEndDate.set(
            formatYear(earliestAndLatestDatesToSearch.second).toInt(), formatMonth(
                earliestAndLatestDatesToSearch.second
            ).toInt() - 1, formatDay(earliestAndLatestDatesToSearch.second).toInt()
        )
        calendarStartDate.set(
            formatYear(earliestAndLatestDatesToSearch.first).toInt(), formatMonth(
                earliestAndLatestDatesToSearch.first
            ).toInt() - 1, formatDay(earliestAndLatestDatesToSearch.first).toInt()
        )
        constraintsBuilder.setEnd(calendarEndDate.timeInMillis)
        constraintsBuilder.setStart(calendarStartDate.timeInMillis)
        val calendarStartTime = Calendar.getInstance()
        calendarStartTime.set(
            formatYear(startDate).toInt(), formatMonth(
                startDate
            ).toInt() - 1, formatDay(startDate).toInt()
        )
        constraintsBuilder.setValidator(DateValidatorPointForward.from(calendarStartDate.timeInMillis))
        constraintsBuilder.setValidator(DateValidatorPointBackward.now())
        builder.setCalendarConstraints(constraintsBuilder.build())
        builder.setTheme(R.style.MaterialDatePicker)
        if (selectedEndMillis != 0L) {
            builder.setSelection(selectedEndMillis)
        }
        val picker = builder.build()
        picker.show(this.fragmentManager!!, null)
        picker.addOnPositiveButtonClickListener {
            selectedEndMillis = it
            setEndDate(it, holder)
        }
    }

    private fun setStartDate(startDay: Long, holder: SearchViewHolder) {
        // MaterialDatePicker reports the selection as midnight UTC, so formatting in UTC keeps the
        // chosen day. In a zone behind UTC, local formatting would show the previous day.
        startDate = SimpleDateFormat(DATE_PATTERN).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(startDay)
        holder.searchBtnDateRangeStart?.text = formatDisplayDate(startDate)
    }

    private fun setEndDate(endDay: Long, holder: SearchViewHolder) {
        endDate = SimpleDateFormat(DATE_PATTERN).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(endDay)
        holder.searchBtnDateRangeEnd?.text = formatDisplayDate(endDate)
    }


    /**
     * Fetches one page at the current searchOffset. A repeated call for the same query therefore
     * loads the next page, until nextOffset stops arriving.
     */
    private fun performSearch(query: String, holder: SearchViewHolder) {
        // Early return if the query is too short
        if (query.length < 2) return



        fragmentLifecycleScope.launch(Dispatchers.IO) {
            val searchUrl = buildSearchUrl(query, searchOffset)

            Logging.debug(this,"** searchUrl: {$searchUrl}")
            showLoading()

            try {
                val result = contentApi.getArchiveSearchResult(searchUrl)
                val resultCounter = result.maxResults

                Logging.debug(this, "** search results: {$resultCounter}")
                // The adapter and views must be touched on the main thread.
                withContext(Dispatchers.Main) {
                    resultAdapter.setList(result.searchResults)
                    updateResultCounter(holder, resultCounter)
                    // A missing nextOffset marks the last page. Scroll-to-end paging then stops
                    // until the query is edited.
                    if (result.nextOffset != null) {
                        hasMoreResults = true
                        searchOffset = result.nextOffset!!
                    } else {
                        hasMoreResults = false
                    }
                    // Reports only the number of results in this page, not maxResults.
                    TrackingUtilities.trackSearch(null,
                        query, AbstractTracker.Action.Current,
                        result.searchResults?.size ?: 0)
                }
            } catch (e: Exception) {
                Logging.error(this, "Search failed", e)
                Logging.debug(this, "** search failed: {$e}")
            }
            hideLoading()
        }
    }

    /**
     * The first non-empty start date makes a hidden date container visible. Both observers are
     * tied to the fragment's lifecycle owner.
     */
    private fun observeDateLabels(holder: SearchViewHolder) {
        startDateLiveData.observe(fragmentLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                if (holder.searchDateContainer?.visibility == View.GONE) {
                    holder.searchDateContainer?.visibility = View.VISIBLE
                }
                holder.searchBtnDateRangeStart?.text = formatDisplayDate(it)
            }
        }
        endDateLiveData.observe(fragmentLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                holder.searchBtnDateRangeEnd?.text = formatDisplayDate(it)
            }
        }
    }

    private fun setupSearchView(searchView: SearchView, holder: SearchViewHolder) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Stored so that scroll-to-end paging and onItemSelected reuse the submitted text.
                this@SearchModule.query = query
                performSearch(query, holder)
                hideKeyboard(searchView)
                return true
            }

            // Any edit drops the current pages. Paging is re-enabled only while the field holds
            // text, so scrolling an empty field's list sends no request.
            override fun onQueryTextChange(newText: String?): Boolean {
                searchOffset = 0
                resultAdapter.setList(emptyList())
                hasMoreResults = searchView.query.isNotEmpty()
                return true
            }
        })
    }

    override fun bindViewHolder(holder: SearchViewHolder, position: Int) {
        val context = holder.view.context
        observeDateLabels(holder)
        // spanCount is set in initialize, so it is already final when binding.
        if (spanCount == 1) {
            holder.searchRecyclerView?.layoutManager = LinearLayoutManager(context)
        } else {
            holder.searchRecyclerView?.layoutManager =
                GridLayoutManager(context, spanCount)
        }

        holder.apply {
            searchBtnDateRangeStart?.setOnClickListener {
                // While the label still reads NOT_AVAILABLE, the dates have not loaded and the
                // picker stays closed.
                if (searchBtnDateRangeStart?.text != NOT_AVAILABLE) {
                    showStartDatePicker(holder)
                }
            }
            searchBtnDateRangeEnd?.setOnClickListener {
                if (searchBtnDateRangeEnd?.text != NOT_AVAILABLE) {
                    showEndDatePicker(holder)
                }
            }
            // Loads the next page for the last submitted query, using the offset left by the
            // previous response.
            searchRecyclerView?.addOnScrolledToEnd {
                if (hasMoreResults) {
                    performSearch(query, holder)
                }
            }
            searchRecyclerView?.adapter = resultAdapter
            searchRecyclerView?.setSpanCountOnRecyclerView(spanCount)
            searchView?.apply {
                setOnClickListener { onActionViewExpanded() }
                setupSearchView(this, holder)
                // A search deep link's query is searched once, as if the user had submitted it.
                deeplinkQuery?.let { deeplinkQuery = null; setQuery(it, true) }
            }
        }
    }

    /**
     * Opens the catalog of the first result and passes the whole result list along as a set.
     * searchResults must not be empty, because first() throws on an empty list.
     */
    override fun onItemSelected(searchResults: List<SearchResult>) {
        val searchSet =
            ModuleSearchResultSet(query, searchResults)
        val firstSearchResult = searchResults.first()
        Logging.debug(this@SearchModule, "** onItemSelected First result " +
                "{$firstSearchResult" +
                "}")
        // Taps are ignored while an earlier open is still running.
        if (searchJob?.isActive != true)
            searchJob = fragmentLifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                openCatalogHelper.openCustomerCatalogOrDownload(
                    customer = firstSearchResult.customer,
                    catalog = firstSearchResult.catalogNumber,
                    dialogHelper = dialogHelper!!,
                    searchResultSet = searchSet,
                    publicationTrackingSource = PublicationTrackingSource.Search
                )
                hideLoading()
            }
    }

    /**
     * INVISIBLE rather than GONE keeps the counter's space in the layout, and the help text
     * switches to the no-results message.
     */
    override fun onSearchResultListCleared() {
        holder.searchResultCounter?.visibility = View.INVISIBLE
        holder.searchResultCounter?.text = ""
        holder.searchHelperView?.visibility = View.VISIBLE
        holder.searchHelpText?.text =
            ContextHolder.getInstance().appResources.getString(R.string.search_no_results)
    }

    /**
     * Starts the date lookup before inflating the view. The holder is also kept in a field because
     * onSearchResultListCleared gets no holder argument.
     */
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): SearchViewHolder {
        fragmentLifecycleScope.launch(Dispatchers.IO) {
            earliestAndLatestDatesToSearch = GetDatesFromTitles().getDates(
                listOfTitles = titlesToSearch,
                appResources = appResources
            )
            // Seeds startDate and endDate with the full range, so a search made before any picking
            // covers every available date.
            startDate = earliestAndLatestDatesToSearch.first
            endDate = earliestAndLatestDatesToSearch.second
            // postValue is used because this runs on the IO dispatcher.
            startDateLiveData.postValue(startDate)
            endDateLiveData.postValue(endDate)
        }
        val view = layoutInflater.inflate(R.layout.search_module, parent, false)
        holder = SearchViewHolder(view)
        holder.searchHelpText?.text =
            ContextHolder.getInstance().appResources.getString(R.string.improve_search_hint_text)
        return holder
    }

    override fun onAttach(holder: SearchViewHolder) {
    }

    override fun onDeAttach(holder: SearchViewHolder) {
    }

    /**
     * For example, a count of 0 shows the counter together with the no-results help, while 12
     * shows the counter and hides the helper view.
     */
    internal fun updateResultCounter(holder: SearchViewHolder, resultCounter: Int) {
        holder.apply {
            searchResultCounter?.visibility = View.VISIBLE
            searchResultCounter?.text =
                ContextHolder.getInstance().appResources.getString(R.string.search_results, resultCounter)
            if (resultCounter == 0) {
                searchHelperView?.visibility = View.VISIBLE
                searchHelpText?.text =
                    ContextHolder.getInstance().appResources.getString(R.string.search_no_results)
            } else {
                searchHelperView?.visibility = View.GONE
            }
        }
    }

    private fun buildSearchUrl(query: String, searchOffset: Int): String {
            // Strips leading and trailing characters up to and including space, so " oslo "
            // becomes "oslo" before URL encoding.
            val trimmedQuery = query.trim { it <= ' ' }
            val encodedQuery = Uri.encode(trimmedQuery)
            val searchLanguage = StringHelper.getSearchLanguage()

            // Fills each placeholder in the configured search URL template. Customer and catalog
            // are left empty, pages hold 60 results, and titles are comma-joined then encoded, so
            // ["a","b"] becomes "a%2Cb".
            return Replace.`in`(appResources.getString(R.string.url_search))
                .let { URLHelper.enrichUrl(it) }
                .replaceOptional("QUERY", encodedQuery)
                .replaceOptional("DATE_FROM", startDate)
                .replaceOptional("DATE_TO", endDate)
                .replaceOptional("CUSTOMER", "")
                .replaceOptional("CATALOG", "")
                .replaceOptional("OFFSET", searchOffset.toString())
                .replaceOptional("TITLES", Uri.encode(titlesToSearch.joinToString(",")))
                .replaceOptional("LANGUAGE", searchLanguage)
                .replaceOptional("LIMIT", 60.toString())
                .format().toString()
    }

    private fun hideKeyboard(searchView: SearchView) {
            val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    /**
     * Parses a yyyy-MM-dd string and keeps the day, so "2021-03-05" gives "05". NOT_AVAILABLE and
     * unparsable input both return NOT_AVAILABLE.
     */
    private fun formatDay(dateStr: String): String {
        //Format date to receive day only
        if (dateStr == NOT_AVAILABLE) return NOT_AVAILABLE
        return try {
            val parser = SimpleDateFormat(DATE_PATTERN)
            val cal = SimpleDateFormat(DATE_DAY_PATTERN).format(
                parser.parse(dateStr)
            )
            cal
        } catch (e: ParseException) {
            e.printStackTrace()
            NOT_AVAILABLE
        }
    }

    /**
     * The same parse as formatDay, keeping the month: "2021-03-05" gives "03".
     */
    private fun formatMonth(dateStr: String): String {
        //Format date to receive month only
        if (dateStr == NOT_AVAILABLE) return NOT_AVAILABLE
        return try {
            val parser = SimpleDateFormat(DATE_PATTERN)
            val cal = SimpleDateFormat(DATE_MONTH_PATTERN).format(
                parser.parse(dateStr)
            )
            cal
        } catch (e: ParseException) {
            e.printStackTrace()
            NOT_AVAILABLE
        }
    }

    /**
     * The same parse as formatDay, keeping the year: "2021-03-05" gives "2021".
     */
    private fun formatYear(dateStr: String): String {
        //Format date to receive year only
        if (dateStr == NOT_AVAILABLE) return NOT_AVAILABLE
        return try {
            val parser = SimpleDateFormat(DATE_PATTERN)
            val cal = SimpleDateFormat(DATE_YEAR_PATTERN).format(
                parser.parse(dateStr)
            )
            cal
        } catch (e: ParseException) {
            e.printStackTrace()
            NOT_AVAILABLE
        }
    }

    /**
     * Reorders for display: "2021-03-05" becomes "05-03-2021". NOT_AVAILABLE passes through
     * unchanged, which is what keeps the date buttons inert.
     */
    private fun formatDisplayDate(dateStr : String): String {
        //Format date to display on screen
        if (dateStr == NOT_AVAILABLE) return NOT_AVAILABLE
        return try {
            val parser = SimpleDateFormat(DATE_PATTERN)
            val cal = SimpleDateFormat(DATE_FLIPPED_PATTERN).format(
                parser.parse(dateStr)
            )
            cal
        } catch (e: ParseException) {
            e.printStackTrace()
            NOT_AVAILABLE
        }
    }


    companion object {
        /** The query of a search deep link, searched by the next search module shown. */
        var deeplinkQuery: String? = null

        /**
         * Serves both as the label text and as the marker that the dates have not loaded yet.
         */
        const val NOT_AVAILABLE ="N/A"
        /**
         * The format of startDate and endDate in the URL and of the dates returned by the lookup.
         */
        const val DATE_PATTERN = "yyyy-MM-dd"
        const val DATE_YEAR_PATTERN = "yyyy"
        const val DATE_MONTH_PATTERN = "MM"
        const val DATE_DAY_PATTERN = "dd"
        const val DATE_FLIPPED_PATTERN = "dd-MM-yyyy"
    }
}
