/*
 * Looks up the ad module's title, container, native ad view, image, text and web view once, when
 * the holder is created, and exposes them as fields.
 */
package dk.velrotor.dfp

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.velrotor.reader.base.modules.ModuleViewHolder

class DFPViewHolder(private val rootView: View) : ModuleViewHolder(rootView) {

    val moduleTitle: TextView = rootView.findViewById(R.id.module_title)
    val dfpView: View = rootView.findViewById(R.id.dfp_module)
    val nativeAdView: NativeCustomKioskAdView = rootView.findViewById(R.id.ad_view)
    val imageView: ImageView = rootView.findViewById(R.id.ad_image)
    val textView: TextView = rootView.findViewById(R.id.ad_text)
    val webView: WebView = rootView.findViewById(R.id.ad_web_view)

    /**
     * Returns the root passed to the constructor, so the base holder works with the same view
     * these fields came from.
     */
    override val view: View
        get() = rootView

}
