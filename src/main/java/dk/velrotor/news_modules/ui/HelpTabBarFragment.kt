/*
 * Shows a help page in a WebView inside a tab fragment. onCreateView inflates the layout and turns
 * on JavaScript and pinch zoom. It attaches a chrome client that moves the progress bar and a view
 * client that shows or hides the bar and logs load events, then starts safe browsing where
 * supported. Next it picks the URL: the one given to newInstance, or the configured help URL when
 * that is empty, and loads a fallback URL instead when no network is available. onDestroy destroys
 * the WebView, which relies on onCreateView having assigned it.
 */
package dk.velrotor.news_modules.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.velrotor.reader.Application
import com.velrotor.reader.base.utils.NetworksUtility
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.news_modules.R

@AndroidEntryPoint
class HelpTabBarFragment : Hilt_HelpTabBarFragment() {
    /**
     * Assigned in onCreateView and read again in onDestroy, so the view must have been created
     * before the fragment is destroyed.
     */
    lateinit var helpWebview: WebView
    protected lateinit var mFallbackUrl: String
    protected var mTracking: String? = null
    private var progressBar: ProgressBar? = null
    var mUrl: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.help_tab_bar_fragment, container, false)
        val helpModuleToolbar: Toolbar = view.findViewById(R.id.help_toolbar_menu)
        helpWebview = view.findViewById(R.id.help_webView)
        // A safe cast gives null if the view under this id is not a ProgressBar, and the !! calls
        // below would then throw, so the layout must provide a ProgressBar here.
        progressBar = view.findViewById<View>(R.id.pro_lin_loading_help) as? ProgressBar
        val webSettings = helpWebview.settings
        webSettings.javaScriptEnabled = true

        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        // Together with overview mode, a wide viewport lays the page out at its own width and then
        // zooms out to fit the screen.
        webSettings.useWideViewPort = true

        helpWebview.webChromeClient = ProgressWebChromeClient(progressBar!!)
        helpWebview.webViewClient = LoadingWebViewClient(this, progressBar!!)

        // Skipped on WebView versions without the feature; the callback only logs whether starting
        // succeeded.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(requireContext()) { success ->
                logSafeBrowsingResult(success)
            }
        }

        // Dark mode support is only checked, not applied
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        }

        val vr = Application.getVR()

        // Takes the URL stored by newInstance; an empty string falls back to the configured help
        // URL on the next line.
        mUrl = arguments?.getString(URL_EXTRA).toString()
        if (mUrl.isEmpty()) mUrl = vr.getString(com.velrotor.reader.R.string.help_url)
        mFallbackUrl = vr.getString(com.velrotor.reader.R.string.help_fallback_url)

        helpModuleToolbar.title = vr.getString(R.string.help)
        mTracking = "Help"

        // The chosen URL is used only when the network is up and the URL is non-empty; otherwise
        // the fallback URL is loaded.
        if (NetworksUtility.isNetworkAvailable() && mUrl.isNotEmpty()) {
            helpWebview.loadUrl(mUrl)
        } else {
            helpWebview.loadUrl(mFallbackUrl)
        }

        return view

    }

    /**
     * Releases the WebView before the fragment itself is torn down.
     */
    override fun onDestroy() {
        helpWebview.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val URL_EXTRA = "com.velrotor.reader.url.help"

        /**
         * Passing an empty url makes onCreateView use the configured help URL instead.
         */
        fun newInstance(url: String) = HelpTabBarFragment().apply {
            arguments = bundleOf(URL_EXTRA to url)
        }

        @JvmStatic
        private fun logSafeBrowsingResult(success: Boolean?) {
            Log.i(InfoTabBarFragment.TAG, "WebViewCompat.startSafeBrowsing: $success")
        }

    }

    /**
     * Copies the load progress, from 0 to 100, straight onto the progress bar.
     */
    private class ProgressWebChromeClient(private val loadingIndicator: ProgressBar) :
        WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            loadingIndicator.progress = newProgress
        }

        /**
         * Returning false from the alert and prompt hooks leaves the dialogs to the WebView's
         * default handling.
         */
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            return false
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?,
        ): Boolean {
            return false
        }
    }

    /**
     * Shows the progress bar when a page starts and hides it when the page finishes; errors and
     * safe-browsing hits are only logged and do not change the UI.
     */
    private class LoadingWebViewClient(
        @Suppress("UNUSED_PARAMETER") private val fragment: Fragment,
        private val loadingIndicator: ProgressBar,
    ) : WebViewClientCompat() {
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            Log.e(InfoTabBarFragment.TAG, "onPageCommitVisible: $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadingIndicator.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadingIndicator.visibility = View.VISIBLE
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceErrorCompat,
        ) {
            super.onReceivedError(view, request, error)
            Log.e(InfoTabBarFragment.TAG, "onReceivedError: $error")
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse,
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            Log.e(InfoTabBarFragment.TAG, "onReceivedHttpError: $errorResponse")
        }

        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponseCompat,
        ) {
            // The default safe-browsing handling is kept; only the threat type is added to the
            // log.
            super.onSafeBrowsingHit(view, request, threatType, callback)
            Log.e(InfoTabBarFragment.TAG, "onSafeBrowsingHit: $threatType")
        }

        /**
         * Returning false lets the WebView load every navigation itself instead of handing it to
         * another app; the URL is only logged.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            Log.e(InfoTabBarFragment.TAG, "shouldOverrideUrlLoading: $url")
            return false
        }
    }
}
