/*
 * Shows an info page in a WebView inside a fragment, with a toolbar title and a progress bar that
 * follows page loading. onCreateView sets up the WebView and may start a background download that
 * stores the info HTML in local storage. It then builds the page URL, either from the fragment
 * argument or from a templated resource URL, and loads that URL or a fallback. useCachedInfoHtml
 * replaces the fallback with the stored local file when the URL is under the info view host path
 * and that file exists. Two nested clients drive the progress bar, and the view client sends
 * mailto links to an external app while other links load in the WebView.
 */
package dk.velrotor.news_modules.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.velrotor.reader.Application
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.exception.HttpException
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.Replace
import com.velrotor.reader.base.utils.Utils
import com.velrotor.reader.base.utils.storage.Storage

import dagger.hilt.android.AndroidEntryPoint

import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Response

@AndroidEntryPoint
class InfoTabBarFragment : Hilt_InfoTabBarFragment() {
    private var progressBar: ProgressBar? = null

    /**
     * Assigned in onCreateView, which must have run before onDestroy calls destroy on it.
     */
    lateinit var infoWebview: WebView

    /**
     * Set to true by useCachedInfoHtml whenever mUrl is under the info view host path.
     */
    protected var mWebViewHandlesLinks: kotlin.Boolean = false

    protected var mForceUseWebView: kotlin.Boolean = false

    /**
     * True only when useCachedInfoHtml found a stored info.html and pointed the fallback at it.
     */
    protected var mAvailableInOfflineMode: kotlin.Boolean = false

    /**
     * Comes from the info_fallback_url resource and may then be replaced by a file URL to the
     * cached copy. It is loaded instead of mUrl when there is no network or mUrl is empty.
     */
    protected lateinit var mFallbackUrl: String

    // Placeholder keys replaced in the generic info view url
    val PRIVACY_POLICY_TEXT = "PRIVACY_POLICY_TEXT"
    val PRIVACY_POLICY_URL = "PRIVACY_POLICY_URL"

    /**
     * Starts as the fragment argument and is replaced by the generic info view URL when that
     * option is on.
     */
    var mUrl: String=""

    companion object {
        val TAG = InfoTabBarFragment::class.java.getSimpleName()

        /**
         * Stores the URL under the same key that onCreateView reads, so it lives in the arguments
         * bundle the framework restores with the fragment.
         */
        fun newInstance(url: String) = InfoTabBarFragment().apply {
            arguments = bundleOf("com.velrotor.reader.url.info" to url)
        }
    }

    /**
     * Does blocking network and file work, so it is only called from the IO dispatcher. It
     * enriches info_url and, if the result is a valid http URL, streams the response body into
     * local_url_info_html. A 404 deletes the stored copy so useCachedInfoHtml stops offering it.
     * Other HTTP codes and IO errors leave any earlier copy in place.
     */
    private fun downloadInfoHtml() {
        val resources = Application.getVR()
        val urlToDownload: String = URLHelper.enrichUrl(resources.getString(dk.velrotor.news_modules.R.string.info_url))
        if (URLHelper.isValidHttpUrl(urlToDownload)) {
            val storage = Storage.getInstance()
            val localPath = resources.getString(dk.velrotor.news_modules.R.string.local_url_info_html)
            L.d(TAG, "Downloading info view html from url: $urlToDownload")
            var istream: InputStream? = null
            var response: Response? = null
            try {
                response = URLHelper.getHttpResponse(urlToDownload)
                istream = response.body!!.byteStream()
                storage.writeFile(istream, localPath)
            } catch (he: HttpException) {
                if (he.code == 404) {
                    storage.deleteFile(localPath)
                }
            } catch (e: IOException) {
                L.e(TAG, e.message, e)
            } finally {
                Utils.closeQuietly(istream)
                Utils.closeResponse(response)
            }
        } else {
            L.d(TAG, "Can't download info html from url " + urlToDownload)
        }
    }


    private fun useCachedInfoHtml() {
        if (mUrl.startsWith(Application.getVR().getString(com.velrotor.reader.R.string.url_info_view_host_path))) {
            val resources = Application.getVR()
            val localPath = resources.getString(dk.velrotor.news_modules.R.string.local_url_info_html)
            if (Storage.getInstance().doesFileExists(localPath)) {
                val localFile = Storage.getInstance().getFile(localPath)
                L.d(TAG, "We have cached info.html, so set it as fallback: " + localFile.getAbsolutePath())
                mFallbackUrl = "file://" + localFile.absolutePath
                mAvailableInOfflineMode = true
            }
            // Both flags are set even when no cached file exists, as long as the host path
            // matches.
            mWebViewHandlesLinks = true
            mForceUseWebView = true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(dk.velrotor.news_modules.R.layout.info_tab_bar_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(dk.velrotor.news_modules.R.id.info_toolbar_menu)

        infoWebview = view.findViewById<WebView>(dk.velrotor.news_modules.R.id.info_ebView)
        progressBar = view.findViewById<View>(dk.velrotor.news_modules.R.id.pro_lin_loading) as? ProgressBar
        val webSettings: WebSettings = infoWebview.settings
        // JavaScript is enabled for the loaded page. Pinch zoom works while the on-screen zoom
        // buttons stay hidden. Wide viewport with overview mode fits the page width to the screen.
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // Set WebChromeClient with override onProgressChanged
        infoWebview.webChromeClient = ProgressWebChromeClient(progressBar!!)

        infoWebview.webViewClient = LoadingWebViewClient(this, progressBar!!)

        // Safe browsing is started only where the installed WebView supports it.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(
                requireContext(),
            ) { b -> logSafeBrowsingStart(b) }
        }
        WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)

        // Download info view in the background, so it is there if we get offline later
        val appResources: AppResources = ContextHolder.getInstance().getAppResources()
        // The download runs alongside the rest of this method. The existence check in
        // useCachedInfoHtml therefore sees only a file stored by an earlier visit, not this one.
        if(appResources.getBoolean(dk.velrotor.news_modules.R.bool.should_cache_info_html_for_offline_viewing)) {
            lifecycleScope.launch(Dispatchers.IO) {
                downloadInfoHtml()
            }
        }

        mUrl = arguments?.getString("com.velrotor.reader.url.info").toString()


    // Use new generic info view
        if (appResources.getBoolean(dk.velrotor.news_modules.R.bool.use_generic_info_view)) {
            // Placeholder values go through Uri.encode so that spaces and reserved characters keep
            // the query intact. Example: "Terms & Privacy" becomes "Terms%20%26%20Privacy".
            val baseurl = Replace.`in`(dk.velrotor.news_modules.R.string.url_info_view)
            mUrl = URLHelper.enrichUrl(baseurl)
                .replace("PRIMARY_CUSTOMER", Uri.encode(appResources.getString(dk.velrotor.news_modules.R.string.customer_prefix)))
                .replaceOptional(PRIVACY_POLICY_TEXT, Uri.encode(appResources.getString(dk.velrotor.news_modules.R.string.privacy_policy_title)))
                .replaceOptional(PRIVACY_POLICY_URL, Uri.encode(appResources.getString(dk.velrotor.news_modules.R.string.privacy_policy_url)))
                .format().toString()

        }

        // Set only once mUrl is final, because useCachedInfoHtml next checks mUrl and may override
        // this value.
        mFallbackUrl = appResources.getString(dk.velrotor.news_modules.R.string.info_fallback_url)
        useCachedInfoHtml()

        toolbar.title = appResources.getString(dk.velrotor.news_modules.R.string.info)
        mTracking = "Info"

        // If no device network, use fallback url always
        if (!NetworksUtility.isNetworkAvailable() || mUrl.length <= 0) {
            infoWebview.loadUrl(mFallbackUrl)
        } else {
            infoWebview.loadUrl(mUrl)
        }


        return view
    }

    override fun onDestroy() {

        // Frees the WebView before the fragment itself is torn down.
        infoWebview.destroy()
        super.onDestroy()
    }
    private fun logSafeBrowsingStart(started: Boolean) {
        "WebViewCompat.startSafeBrowsing: $started"
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected var mTracking: String? = null



    /**
     * Copies the page load progress (0 to 100) into the bar. Returning false from the JS dialog
     * hooks leaves alerts and prompts to the WebView's default handling.
     */
    private class ProgressWebChromeClient(private val progressBar: ProgressBar) :
        WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            progressBar.progress = newProgress
        }

        override fun onJsAlert(
            view: WebView?, url: String?, message: String?, result: JsResult?
        ): Boolean {
            return false
        }

        override fun onJsPrompt(
            view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
        ): Boolean {
            return false
        }
    }

    /**
     * Shows the loading indicator when a page starts and hides it when the page finishes, so each
     * navigation inside the WebView shows it again.
     */
    private class LoadingWebViewClient(private val fragment: InfoTabBarFragment
    , private val loadingIndicator: ProgressBar) :
        WebViewClientCompat() {
        override fun onPageCommitVisible( view: WebView, url: String ) {
            super.onPageCommitVisible(view, url)
            "$TAG: onPageCommitVisible: $url"
        }
        override fun onPageFinished(view: WebView?, url: String?) {

            super.onPageFinished(view, url)
            loadingIndicator.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadingIndicator.visibility = View.VISIBLE
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat ) {
            super.onReceivedError(view, request, error)
            "$TAG: onReceivedError: $error"
        }

        override fun onReceivedHttpError( view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse ) {
            super.onReceivedHttpError(view, request, errorResponse)
            "$TAG: onReceivedHttpError: $errorResponse"
        }

        override fun onSafeBrowsingHit( view: WebView, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponseCompat ) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
            "$TAG: onSafeBrowsingHit: $threatType"
        }


        /**
         * mailto links go to an ACTION_SENDTO activity. NEW_TASK is added because the context from
         * ContextHolder is not necessarily an Activity. The method returns true even when no app
         * handles the intent, so the WebView never tries to load the mailto URL itself. Any other
         * URL returns false and loads in the WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            if (url.startsWith("mailto:")) {
                val i = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val context: Context = ContextHolder.getInstance().getContext()
                try {
                    context.startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    L.e(TAG, e.message, e)
                }
                return true
            }
            else{
                "shouldOverrideUrlLoading: $url"
                return false; // Some other link, so do regular navigation
            }

        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
        }

    }
}
