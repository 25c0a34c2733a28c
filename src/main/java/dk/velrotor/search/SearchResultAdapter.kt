/*
 * Shows archive search results in a list and reports taps to an optional listener. setList appends
 * each non-empty batch to the held items. An empty batch clears them and tells the listener that
 * the list was cleared. Each row shows the title, the first HTML snippet, and the publication date
 * reformatted into a pattern taken from a string resource. A tap hands the listener every held
 * item that shares the tapped row's customer and catalog, in list order.
 */
package dk.velrotor.search

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.SearchResult
import com.velrotor.reader.base.model.json.ArchiveSearchResultItem
import java.text.SimpleDateFormat
import java.util.Locale

class SearchResultAdapter(
    private val interaction: Interaction? = null
) :  RecyclerView.Adapter<SearchResultAdapter.SearchResultItemViewHolder>() {

    /**
     * All rows bound so far, across every appended batch; replaced by a new list on each append.
     */
    private var archiveSearchResultItems: MutableList<ArchiveSearchResultItem> = mutableListOf()

    private fun onItemClicked(adapter: SearchResultAdapter, searchResult: ArchiveSearchResultItem, view: View
    ) {
        //Create a filtered list with only the items that have the same customer and catalog
        val filteredList = arrayListOf<ArchiveSearchResultItem>()

        // The tapped item matches itself, so it is included whenever it is still held.
        adapter.archiveSearchResultItems.forEach {
            if (it.customer == searchResult.customer && it.catalog == searchResult.catalog) {
                filteredList.add(it)
            }
        }

        adapter.interaction?.onItemSelected(
            filteredList
        )
    }

    /**
     * onItemSelected gets the customer and catalog matches of a tap; onSearchResultListCleared is
     * called only when setList receives an empty list.
     */
    interface Interaction {
        fun onItemSelected(searchResults: List<SearchResult>)
        fun onSearchResultListCleared()
    }

    internal fun setList(newarchiveSearchResultItemsList: List<ArchiveSearchResultItem>) {
        if (newarchiveSearchResultItemsList.isEmpty()) {
            archiveSearchResultItems.clear()
            interaction?.onSearchResultListCleared()
        } else {
            // The plus operator builds a new list and keeps the old order. Holding 20 items and
            // receiving 20 more gives 40 rows, and duplicates are kept.
            archiveSearchResultItems = (archiveSearchResultItems + newarchiveSearchResultItemsList) as MutableList<ArchiveSearchResultItem>
        }
        // Refreshes the whole list, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchResultItemViewHolder, position: Int) {
        val searchResult = archiveSearchResultItems[position]

        holder.titleTv?.text = searchResult.title
        // Only the first snippet is shown, rendered from HTML. Rows without snippets show no
        // snippet text.
        holder.contentTv?.text = ""
        searchResult.textSnippets.firstOrNull()?.let {
            // API level 24 and up uses the overload with the legacy mode flag; older versions use
            // the deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.contentTv?.text = Html.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                holder.contentTv?.text = Html.fromHtml(it)
            }
        }
        // publicationDate must begin with a year-month-day date in this form, or parse throws.
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val parsedDate = inputDateFormat.parse(searchResult.publicationDate)
        val resultDateFormat =  SimpleDateFormat(
            ContextHolder.instance.appResources.getString(R.string.archive_search_date),
            Locale.getDefault()
        )
        holder.dateTv?.text = resultDateFormat.format(parsedDate)

        // Set again on every bind, so a recycled row reports the item it currently shows.
        holder.searchItemContainer?.setOnClickListener {
            onItemClicked(this, searchResult, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SearchResultItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_result_item, parent, false)
        return SearchResultItemViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return archiveSearchResultItems.size
    }

    /**
     * Each view is found by a safe cast, so a missing one is null and its binding step is skipped.
     */
    inner class SearchResultItemViewHolder
    constructor(
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        val titleTv = view.findViewById<View>(R.id.search_result_title) as? TextView
        val contentTv = view.findViewById<View>(R.id.search_result_content) as? TextView
        val dateTv = view.findViewById<View>(R.id.search_result_date) as? TextView
        val searchItemContainer = view.findViewById<View>(R.id.archive_search_cardview) as? View

    }
}
