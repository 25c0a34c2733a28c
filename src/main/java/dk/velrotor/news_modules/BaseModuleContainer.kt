/*
 * Fragment that inflates a list with pull-to-refresh and a loading spinner, and exposes the list
 * and refresh views to its generated Hilt base through overridden properties. Those views exist
 * only between onCreateView and onDestroyView, so any use outside that span sees null.
 */
package dk.velrotor.news_modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velrotor.reader.base.model.json.configuration.RegionItemConfiguration
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BaseModuleContainer : Hilt_BaseModuleContainer() {
    override var recyclerView: RecyclerView? = null
        private set
    override var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set

    private var loadingIndicator: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.base_module_container, container, false)
        // The safe cast leaves the indicator null when the view is absent, and
        // toggleLoadingIndicator then does nothing.
        loadingIndicator = rootView.findViewById<View>(R.id.base_module_loading_indicator) as? ProgressBar
        // The list and refresh views are required: if either is missing or of another type, the !!
        // throws while the view is being created.
        recyclerView = (rootView.findViewById<View>(R.id.base_module_recycler_view) as? RecyclerView)!!.apply {
            setHasFixedSize(true)
        }
        swipeRefreshLayout = (rootView.findViewById<View>(R.id.swipe_refresh_layout) as? SwipeRefreshLayout)!!
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the references lets the old view tree be collected while the fragment object
        // itself lives on, for example on the back stack.
        recyclerView = null
        swipeRefreshLayout = null
    }

    override fun toggleLoadingIndicator(visibility: Int) {
        loadingIndicator?.visibility = visibility
    }

    companion object {
        /**
         * The values are stored under fixed string keys, so the code that reads them must use the
         * same keys. A null region is stored as a null entry.
         */
        fun newInstance(
            modulesConfiguration: List<ModuleItemConfiguration>?,
            regionItemConfiguration: RegionItemConfiguration? = null,
            parentConfiguration: TabbarItemConfiguration
        ): BaseModuleContainer {
            return BaseModuleContainer().apply {
                arguments = bundleOf(
                    "configuration.key" to modulesConfiguration,
                    "parent.configuration.key" to parentConfiguration,
                    "region_item.configuration.key" to regionItemConfiguration
                )
            }
        }
    }
}
