/*
 * Holds a web view row's views, each found once by id. The title and fallback text views are
 * nullable, so a layout may leave them out.
 */
package dk.velrotor.webview

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.velrotor.reader.base.modules.ModuleViewHolder

class WebviewViewHolder(view: View) : ModuleViewHolder(view) {

    private val rootView = view
    val optionalTitle: TextView? = rootView.findViewById(R.id.optional_title)
    var webview: WebView = rootView.findViewById(R.id.wv_webview_module)
    val fallbackTv: TextView? = rootView.findViewById(R.id.wv_webview_module_fallback_tv)

    override val view: View get() {
        return rootView
    }

}
