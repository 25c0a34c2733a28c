/*
 * Shows a remote onboarding page in a WebView and routes the links it opens to other activities or
 * apps. onCreate inflates the layout, optionally wires the close button, then initWebView loads
 * the configured onboarding URL. Once the first page finishes, the WebView client is replaced by
 * one that sends each clicked link through getShouldOverrideUrlLoadingHandler. That handler picks
 * an action by URL prefix: internal actions, the app's own scheme, mail links, or ordinary pages
 * opened in WebActivity or an external viewer. The close button, or a link containing "close",
 * marks onboarding done through OnBoardingUtil.
 */
package com.velrotor.reader.onboarding.url

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.webkit.WebViewClientCompat

import com.velrotor.reader.R
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.onboarding.util.OnBoardingUtil
import com.velrotor.reader.ui.WebActivity
import com.velrotor.reader.utilities.ActivityUtility

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingUrl : Hilt_OnboardingUrl() {

    private lateinit var onboardingWebView : WebView
    private lateinit var closeOnBoarding : Button
    private lateinit var progressBar : ProgressBar

    /**
     * Markers that getShouldOverrideUrlLoadingHandler matches clicked URLs against:
     * INTERNAL_PREFIX and MAIL_TO as prefixes, ONBOARDING_DONE as a substring anywhere in the URL,
     * and the others as query parameter names.
     */
    companion object {
        val TAG = OnboardingUrl::class.java.simpleName
        const val URL_TAG = "url"
        const val TITLE_TAG = "title:"
        const val GOTO_TAB_TAG = "gototab:"
        const val MAIL_TO = "mailto:"
        const val ONBOARDING_DONE = "close"
        const val INTERNAL_PREFIX = "vlinternal"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A deep link in the intent is for the main screen, which onCloseClicked hands it to.
        handledIntent = intent

        setContentView(R.layout.onboarding_page_web_view)
        onboardingWebView = findViewById(R.id.onboardingWebView)
        closeOnBoarding = findViewById(R.id.closeOnBoarding)
        progressBar = findViewById(R.id.progressBar)

        // When this resource flag is false, no button is shown and onCloseClicked is never wired,
        // so onboarding can only be ended through the page's links.
        val showCloseButton = appResources.getBoolean(R.bool.onboarding_show_close_button)

        if (showCloseButton) {
            closeOnBoarding.visibility = View.VISIBLE
            closeOnBoarding.setOnClickListener { onCloseClicked(it) }
        } else {
            closeOnBoarding.visibility = View.GONE
        }

        initWebView()
    }

    /**
     * Marks onboarding done before leaving, so the stored first-launch flag and version code no
     * longer make OnBoardingUtil.isRequiredForDisplay true. It then starts the main screen with
     * this activity's intent and finishes, so back does not return here.
     */
    private fun onCloseClicked(view: View) {
        OnBoardingUtil.onBoardingDone(appResources)

        ActivityUtility.startMainActivity(this, intent)

        finish()
    }

    /**
     * Loads an external url in a external browser.
     *
     */
    private fun openExternalUrl(input: String, context: Context) {
        // ACTION_VIEW lets the system pick a handler for the URI; if there is none, startActivity
        // throws ActivityNotFoundException, which the try block in
        // getShouldOverrideUrlLoadingHandler catches. NEW_TASK lets the start work from a context
        // that is not an Activity.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(input)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Opens a internal new web activity for this module.
     *
     */
    private fun openInWebActivity(clickedUrl: String, context: Context) {
        // An empty title is passed both to createIntent and as an extra, and the links-handling
        // extra is set to true, for WebActivity to read.
        val intent = WebActivity.createIntent(context, clickedUrl, "")
        intent.putExtra("com.velrotor.reader.title", "")
        intent.putExtra("com.velrotor.reader.web_view_handles_links", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun handleWebViewFunction(url: String, title: String, gotoTab: String?) {
        val context = ContextHolder.getInstance().context

        // Only links without a tab target are opened
        if (gotoTab == null) {
            openExternalUrl(url, context)
        }
    }

    private fun initWebView() {
        val settings = onboardingWebView.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        // The progress bar stays visible until the first page either finishes or fails.
        progressBar.visibility = View.VISIBLE
        onboardingWebView.loadUrl(appResources.getString(R.string.onboarding_url))
        onboardingWebView.webViewClient = WebViewClientCompat()
        // This client serves only the first page load: it replaces itself in onPageFinished. After
        // that, errors on later pages no longer reach onReceivedError here and do not show the
        // error text.
        onboardingWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE

                // The WebView is made visible only when NetworksUtility reports a connection;
                // otherwise it keeps its current visibility.
                if( NetworksUtility.isNetworkAvailable() ) {
                    onboardingWebView.visibility = View.VISIBLE
                }

                // This client is installed only after the first page finishes. Redirects during
                // the initial load therefore stay inside the WebView, and only later navigations
                // go through the handler. The internal-links flag is read anew on each click.
                onboardingWebView.webViewClient = object : WebViewClient() {

                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        return getShouldOverrideUrlLoadingHandler(url, appResources.getBoolean(R.bool.onboarding_links_open_internally))
                    }
                }
            }

            // Whatever the error code, this hides the progress bar and the WebView and shows the
            // no-network text in their place.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                progressBar.visibility =  View.GONE
                onboardingWebView.visibility = View.GONE
                findViewById<TextView>(R.id.errorMessage).visibility = View.VISIBLE
                findViewById<TextView>(R.id.errorMessage).text = appResources.getString(R.string.no_network)
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }
    }

    /**
     * @param url Incoming url from link
     * @param openInternally Parameter that decides if links should be opened internally or by an external viewer.
     * @return true if it should override with custom implementation.
     */
    fun getShouldOverrideUrlLoadingHandler(url: String, openInternally: Boolean): Boolean {
        // The method always returns true, so the WebView never loads a clicked URL itself. Each
        // link is either handed to another activity or dropped. A missing target activity is
        // caught below, where it shows a short error toast and is logged.
        val context = ContextHolder.getInstance().context
        val appResources = ContextHolder.getInstance().appResources
        val scheme = appResources.getString(R.string.scheme)
        val urlFilter = appResources.getString(R.string.kiosk_web_view_clicked_urls_contains)
        // A non-empty filter works as an allow list: a URL that does not contain the filter text
        // is dropped and nothing happens.
        if (urlFilter.isNotEmpty() && !url.contains(urlFilter)) {
            return true
        }
        try {
            when {
                // Branches are tried in order, so a URL with the internal prefix never reaches the
                // scheme or mailto checks.
                url.startsWith(INTERNAL_PREFIX + "://") -> {
                    // Custom actions are prefixed with "vlinternal://"
                    val parsedUri = Uri.parse(url)
                    val targetUrl = parsedUri.getQueryParameter(URL_TAG)
                    val title = parsedUri.getQueryParameter(TITLE_TAG)
                    val gotoTab = parsedUri.getQueryParameter(GOTO_TAB_TAG)

                    // This is a plain substring test, so "close" anywhere in the URL, even inside
                    // the url parameter, marks onboarding done. The activity itself is not
                    // finished here.
                    if(url.contains(ONBOARDING_DONE)){
                        OnBoardingUtil.onBoardingDone(this.appResources)
                    }

                    // Both the url and title parameters must be present; otherwise the action has
                    // only its close effect, if any.
                    if (targetUrl != null && title != null) {
                        handleWebViewFunction(targetUrl, title, gotoTab)
                    }
                }
                // App-scheme links go out as a VIEW intent, which the system resolves to whatever
                // activity handles that scheme. Unlike the internal branch, the done flag here is
                // set whether or not anything is opened.
                url.startsWith("$scheme://") -> {
                    if(url.contains(ONBOARDING_DONE)){
                        OnBoardingUtil.onBoardingDone(this.appResources)
                    }

                    // Custom actions are prefixed with the app scheme
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                url.startsWith(MAIL_TO) -> {
                    // SENDTO with the mailto URI asks for a mail composer; if none is installed,
                    // ActivityNotFoundException goes to the catch below.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                else -> {
                    // Every remaining URL, including plain http and https pages, goes to
                    // WebActivity or to an external viewer, depending on the flag the WebView
                    // client passes in.
                    if (openInternally) {
                        openInWebActivity(url, context)
                    } else {
                        openExternalUrl(url, context)
                    }
                }
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            L.e("Error at Webview module", e.message, e)
        }
        return true
    }
}
