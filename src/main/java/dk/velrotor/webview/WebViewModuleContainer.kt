/*
 * Hosts a list of modules in a fragment. newInstance puts the module configurations and the parent
 * tab bar item into the arguments bundle, onCreateView inflates the fragment layout, and
 * recyclerView looks the list up in that inflated view.
 */
package dk.velrotor.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_WebViewModuleContainer base class, so this class only builds once the
 * annotation is processed.
 */
@AndroidEntryPoint
class WebViewModuleContainer : Hilt_WebViewModuleContainer() {

    override val recyclerView: RecyclerView? get() {
        // requireView throws if this is read before onCreateView returns or after the view is
        // destroyed. The as? cast gives null when the id is missing or the view is not a
        // RecyclerView.
        return requireView().findViewById<View>(R.id.webview_recycler_view) as? RecyclerView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webview_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(modulesConfiguration: List<ModuleItemConfiguration>?,
                        parentConfiguration: TabbarItemConfiguration): WebViewModuleContainer {
            return WebViewModuleContainer().apply {
                // bundleOf checks each value's runtime type and throws for a type a Bundle cannot
                // hold. A null module list is stored as a null entry.
                arguments = bundleOf(
                    "configuration.key" to modulesConfiguration,
                    "parent.configuration.key" to parentConfiguration
                )
            }
        }
    }

}
