/*
 * Renders one RSS item as a self-built HTML page in a WebView that is the fragment's whole view.
 * The item arrives in the arguments bundle that newInstance fills. Text size is read from shared
 * preferences when the view is created. After that, a change listener keeps it in step, and that
 * listener lives exactly as long as the view.
 */
package dk.velrotor.live_feed.tabbaritem

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.velrotor.reader.base.model.FullRSS

/**
 * One page of LiveFeedDetailActivity's pager: the RSS item's headline, time, image and text in a
 * web view. The text size follows the zoom that the activity's bigger/smaller buttons store.
 */
class LiveFeedDetailFragment : Fragment() {

    private var webView: WebView? = null
    private lateinit var prefs: SharedPreferences

    /**
     * The listener is held in a field so its registration stays reachable. After onDestroyView,
     * webView is null, so a late change does nothing.
     */
    private val zoomListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == ZOOM_KEY) {
            // textZoom is a percentage: the default of 110 draws text at 110% of its normal size.
            webView?.settings?.textZoom = sharedPreferences.getInt(ZOOM_KEY, DEFAULT_ZOOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was built without newInstance; a missing item
        // leaves the web view blank.
        val item = requireArguments().getParcelable<FullRSS>(FULL_RSS_KEY)
        prefs = requireContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val view = WebView(requireContext()).apply {
            settings.textZoom = prefs.getInt(ZOOM_KEY, DEFAULT_ZOOM)
            if (item != null) {
                // The item's URL is the base URL, so relative links and images in the description
                // resolve against the article's own address.
                loadDataWithBaseURL(item.url, buildHtml(item), "text/html", "UTF-8", null)
            }
        }
        webView = view
        prefs.registerOnSharedPreferenceChangeListener(zoomListener)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        prefs.unregisterOnSharedPreferenceChangeListener(zoomListener)
        webView = null
    }

    /**
     * The description is the feed's HTML and is shown as it is; headline, time and image URL are
     * escaped.
     */
    private fun buildHtml(item: FullRSS): String {
        // The viewport tag fits the page to the screen width, and the style shrinks wide images to
        // fit it. The parts follow in the order time, headline, image, text, and each is left out
        // when null.
        val html = StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"/>")
            .append("<style>img{max-width:100%;height:auto;}</style></head><body>")
        item.published?.let { html.append("<p>").append(TextUtils.htmlEncode(it)).append("</p>") }
        item.title?.let { html.append("<h2>").append(TextUtils.htmlEncode(it)).append("</h2>") }
        item.image?.takeIf { it.isNotEmpty() }?.let {
            // htmlEncode turns quotes and ampersands into entities, so an image URL containing &
            // or " stays inside the src attribute.
            html.append("<img src=\"").append(TextUtils.htmlEncode(it)).append("\"/>")
        }
        item.description?.let { html.append("<div>").append(it).append("</div>") }
        return html.append("</body></html>").toString()
    }

    companion object {
        private const val FULL_RSS_KEY = "full_rss"
        // The store and key LiveFeedDetailActivity writes the zoom to.
        private const val PREFERENCES_NAME = "live.feed.actvitiy"
        private const val ZOOM_KEY = "zoomText"
        private const val DEFAULT_ZOOM = 110

        /**
         * The item travels as a Parcelable in the arguments, so the system can recreate the
         * fragment with the same item.
         */
        fun newInstance(fullRSS: FullRSS): Fragment {
            return LiveFeedDetailFragment().apply {
                arguments = Bundle().apply { putParcelable(FULL_RSS_KEY, fullRSS) }
            }
        }
    }
}
