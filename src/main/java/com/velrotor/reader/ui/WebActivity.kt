/*
 * Shows a web page under a toolbar and decides where followed links open. onCreate builds the
 * layout and passes the link and fallback extras to loadUrl. loadUrl installs a WebViewClient that
 * holds both values before loading starts. The client sends user-tapped links to the external
 * browser and loads the fallback when the main page fails. The companion builds the intents that
 * start this screen or the device's browser.
 */
package com.velrotor.reader.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.google.android.material.appbar.MaterialToolbar

import com.velrotor.reader.R
import com.velrotor.reader.base.utils.Keys

import dagger.hilt.android.AndroidEntryPoint

/**
 * In-app browser: shows the page of [Keys.LINK] (or [Keys.LINK_FALLBACK] when it cannot be
 * loaded) under a toolbar with the title of [Keys.TITLE]. Links the user follows open in the
 * external browser unless [Keys.WEB_VIEW_HANDLES_LINKS] asks the web view to handle them itself.
 */
@AndroidEntryPoint
open class WebActivity : Hilt_WebActivity() {

    /**
     * It is set in onCreate before loadUrl runs, and loadUrl and onBackPressed both depend on it.
     */
    lateinit var mWebView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = MaterialToolbar(this).apply {
            title = intent.getStringExtra(Keys.TITLE)
            setNavigationIcon(R.drawable.ic_menu_up)
            setNavigationOnClickListener { finish() }
        }
        mWebView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(mWebView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        loadUrl(intent.getStringExtra(Keys.LINK), intent.getStringExtra(Keys.LINK_FALLBACK))
    }

    /**
     * Loads [url]; when its page fails to load, [fallbackUrl] (if any) is loaded instead.
     */
    open fun loadUrl(url: String?, fallbackUrl: String?) {
        val handlesLinks = intent.getBooleanExtra(Keys.WEB_VIEW_HANDLES_LINKS, false)
        // A new client is created per call, so its callbacks see the fallback and link mode of
        // this call.
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets the web view load the URL itself. That happens whenever
                // handlesLinks is set, and for navigations without a user gesture such as
                // redirects. Otherwise a tap opens the external browser and the web view stays
                // where it is.
                if (handlesLinks || !request.hasGesture()) return false
                startExternalBrowser(this@WebActivity, request.url.toString())
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed main document counts, not a failed image or script. Comparing with
                // the fallback stops a failing fallback from being reloaded again and again.
                if (request.isForMainFrame && !fallbackUrl.isNullOrEmpty() && request.url.toString() != fallbackUrl) {
                    view.loadUrl(fallbackUrl)
                }
            }
        }
        // A null or empty url falls back, and with both empty nothing loads. openWebActivity
        // passes an empty fallback, so its screens never switch.
        val page = if (url.isNullOrEmpty()) fallbackUrl else url
        page?.let { mWebView.loadUrl(it) }
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the screen only at its start.
        if (mWebView.canGoBack()) mWebView.goBack() else super.onBackPressed()
    }

    companion object {
        fun createIntent(context: Context, url: String, fallbackUrl: String): Intent =
            Intent(context, WebActivity::class.java)
                .putExtra(Keys.LINK, url)
                .putExtra(Keys.LINK_FALLBACK, fallbackUrl)

        /**
         * Opens [url] in the device's browser; does nothing without a context or URL.
         */
        fun startExternalBrowser(context: Context?, url: String?) {
            if (context == null || url.isNullOrEmpty()) return
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Opens [url] with [title] in this screen; [handlesLinks] keeps followed links inside it.
         */
        fun openWebActivity(handlesLinks: Boolean, activity: FragmentActivity?, url: String, title: String) {
            activity ?: return
            activity.startActivity(
                createIntent(activity, url, "")
                    .putExtra(Keys.TITLE, title)
                    .putExtra(Keys.WEB_VIEW_HANDLES_LINKS, handlesLinks)
            )
        }
    }
}
