/*
 * Holds the views of a search module: the search field, the help text and its container, the
 * result counter, the result list, and the date range buttons with their bar. Every lookup is a
 * safe cast, so any view that is missing from the layout or of another type becomes null. Callers
 * must check each one. view returns the root given to the constructor.
 */
package dk.velrotor.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.velrotor.reader.base.modules.ModuleViewHolder

class SearchViewHolder(private val rootView: View) : ModuleViewHolder(rootView)
{
    /**
     * This is the AndroidX SearchView, a different type from the android.widget.SearchView that
     * setPreviousTotal extends.
     */
    val searchView : SearchView? = rootView.findViewById<View>(R.id.search_module_search_view) as? SearchView
    val searchHelpText : TextView? = rootView.findViewById<View>(R.id.search_help_text) as? TextView
    val searchResultCounter : TextView? = rootView.findViewById<View>(R.id.tv_search_result_counter) as? TextView
    val searchRecyclerView = rootView.findViewById<View>(R.id.search_module_rcv) as? RecyclerView
    val searchHelperView = rootView.findViewById<View>(R.id.help_view_container) as? ConstraintLayout
    val searchBtnDateRangeStart: MaterialButton? = rootView.findViewById<View>(R.id.btn_date_range_picker_start) as? MaterialButton
    val searchBtnDateRangeEnd: MaterialButton? = rootView.findViewById<View>(R.id.btn_date_range_picker_end) as? MaterialButton
    /**
     * The bar holding both date range buttons, kept as a plain View so it can be shown or hidden
     * as a whole.
     */
    val searchDateContainer: View? = rootView.findViewById<View>(R.id.archive_module_top_bar) as? View

    override val view: View get() {
        return rootView
    }

}
