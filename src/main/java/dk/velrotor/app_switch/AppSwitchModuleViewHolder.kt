/*
 * Looks up the image, web and fallback text views once at construction and exposes them read-only
 * to AppSwitchModule. That module switches between the image view and the web view and shows the
 * fallback text when offline.
 */
package dk.velrotor.app_switch

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.velrotor.reader.base.modules.ModuleViewHolder

class AppSwitchModuleViewHolder(private val rootView: View): ModuleViewHolder(rootView) {

    private val imageView = rootView.findViewById<ImageView>(R.id.app_switch_image_view)
    val appSwitchImageView get() = imageView


    private val webView = rootView.findViewById<WebView>(R.id.app_switch_web_view)
    val appSwitchWebView get() = webView

    private val fallbackTextView = rootView.findViewById<TextView>(R.id.app_switch_module_fallback_tv)
    val appSwitchTextViewFallBack get() = fallbackTextView

    override val view get() = rootView
}
