/*
 * Shows a brochure widget from WISBrochureService in a WebView on one spread of a pager. onCreate
 * reads the spread and the provisional items from the arguments that newInstance builds, and opens
 * the "sollazo" preferences. onViewCreated sets up the WebView and adds a touch listener that
 * decides whether the parent may intercept drags. It then starts the widget with the stored region
 * and query strings, or shows the fallback text instead.
 */
package com.velrotor.reader.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.velrotor.reader.R
import com.velrotor.reader.base.fragment.AbstractSpreadFragment
import com.velrotor.reader.base.model.ProvisionalKt.ProvisionalItem
import com.velrotor.reader.base.model.Spread
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.view.CheckModuleTitle
import de.sollazo.weekliwebwidgets.services.WISBrochureService

/**
 * Shows a Sollazo brochure widget in a WebView on a spread, or a fallback text when settings or the
 * network are missing.
 */
class SpreadSollazoFragment : AbstractSpreadFragment() {

    /**
     * Coordinates of the last ACTION_DOWN, which each later ACTION_MOVE in the touch listener is
     * measured against.
     */
    var startY = 0f
    var startX = 0f
    private var provisionals: List<ProvisionalItem> = emptyList()
    private var spread: Spread? = null
    lateinit var sharedPreferences: SharedPreferences
    private val checkModuleTitle = CheckModuleTitle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing provisionals extra reads as null and becomes an empty list.
        provisionals = arguments?.getSerializable(EXTRA_PROVISIONALS) as List<ProvisionalItem>? ?: emptyList()
        // Unlike provisionals, a missing spread extra makes this non-null cast throw, so the
        // fragment has to be created through newInstance.
        spread = arguments?.getParcelable<Parcelable>(EXTRA_SPREAD) as Spread
        // The "sollazo" preferences supply the region and query strings read in onViewCreated.
        sharedPreferences = requireContext().getSharedPreferences("sollazo", Context.MODE_PRIVATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.sollazo_inspread_fragment, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sollazoBrochureService = WISBrochureService.getInstance()

        view.findViewById<WebView>(R.id.spread_sollazo_webview).run {
            settings.javaScriptEnabled = true
            // A fully transparent background lets the spread behind show through the widget.
            setBackgroundColor(0x00000000)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // A plain WebViewClient keeps page navigation inside this WebView instead of handing
            // links to another app.
            webViewClient = WebViewClient()
            setOnTouchListener { v, event ->
                //decides from the direction of the movement whether the parent may intercept the touch
                //get the parent
                val parent = v.parent
                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                        startY = event.y
                        startX = event.x
                    }
                    // With startY 100, a move to y 120 stays inside the 25 px band, so the parent
                    // is blocked. A move to y 130 while x is still within 10 px of startX hands
                    // interception back to the parent. A move outside both bands leaves the
                    // current setting unchanged.
                    MotionEvent.ACTION_MOVE -> {
                        //if possible, disallow all parents to intercept touch event

                        if (startY - 25 < event.y && event.y < startY + 25) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else if (startX - 10 < event.x && event.x < startX + 10) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    // A cancelled gesture always gives interception back to the parent.
                    MotionEvent.ACTION_CANCEL -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false lets the WebView still handle every event itself.
                false
            }
        }

        // Missing keys read as empty strings, which the check below treats as unset.
        val region = sharedPreferences.getString("region", "").toString()
        val attrFromQueryString = sharedPreferences.getString("attrFromQueryString", "").toString()
        val attrFromQuerySlotString = sharedPreferences.getString("attrFromQuerySlotString", "").toString()

        // The widget runs only when region and query string are set and the network is available,
        // while the slot key may still be empty.
        if (region.isNotEmpty() && attrFromQueryString.isNotEmpty() && NetworksUtility.isNetworkAvailable()) {
            sollazoBrochureService.widget()
                    .activity(requireActivity())
                    .webView(view.findViewById(R.id.spread_sollazo_webview))
                    .slotKey(attrFromQuerySlotString)
                    .attrFromQueryString(attrFromQueryString)
                    .region(region)
                    .execute()
        } else {
            // The visibility swap happens only when both the WebView and the fallback TextView are
            // found in the layout.
            view.findViewById<WebView>(R.id.spread_sollazo_webview)?.apply {
                view.findViewById<TextView>(R.id.wv_webview_module_fallback_tv)?.apply {
                    view.findViewById<WebView>(R.id.spread_sollazo_webview).visibility = View.GONE
                    view.findViewById<TextView>(R.id.wv_webview_module_fallback_tv).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * The item id comes from the spread's hashCode, or 0 when no spread is set.
     */
    override fun getItemId(): Int = spread?.hashCode() ?: 0
    override fun onVisibilityChanged(isVisible: Boolean) {
    }


    companion object {
        const val EXTRA_SPREAD = "extra_spread"
        const val EXTRA_PROVISIONALS = "extra_provisionals"

        /**
         * Packs the spread and the provisional items into the arguments that onCreate reads back.
         */
        fun newInstance(spread: Spread, provisionals: ArrayList<ProvisionalItem>): SpreadSollazoFragment =
                SpreadSollazoFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(EXTRA_SPREAD, spread)
                        putSerializable(EXTRA_PROVISIONALS, provisionals)
                    }
                }
    }
}
