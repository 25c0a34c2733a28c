/*
 * Shows a promotional external-purchase banner for the selected kiosk by inflating a ViewStub. The
 * banner is either a WebView page or a tappable link banner with a styled message and a cover
 * image. load must run first: it fills titleFromSelectedKiosk, which the exclusion check and the
 * background cover lookup then read. The banner source is picked in this order: the region
 * configuration's webview URL, then its link, then the app's string resources.
 */
package com.velrotor.reader.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.webkit.WebViewClientCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.model.json.configuration.ExposeExternalBuyConfiguration
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.base.view.TransformationUnitDisplay
import com.velrotor.reader.utilities.text.addIcon
import com.velrotor.reader.utilities.text.formatText

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class ExposeExternalBuy @Inject constructor(
        private val kioskRepository: KioskRepository,
        private val appResources: AppResources) {

    /**
     * Set only in load, so calling isTitleExcluded or loadPicture before load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleFromSelectedKiosk: Array<String>

    companion object {

        // Passed to Glide's crossFade, which takes milliseconds.
        const val GLIDE_CROSSFADE_DURATION = 400

        // Marker character in the banner message that toggles styling in buildMessage; the marker
        // itself is never shown.
        const val TAG_STRING_EXPOSE_EXTERNAL_BUY = '#'
    }

    /**
     * Matches by substring: an excluded entry "Sport" excludes the title "Sport Weekly". If either
     * array is empty the result is false and the banner is shown.
     */
    private fun isTitleExcluded() : Boolean {
        val titlesNonDisplayable = appResources.getStringArray(R.array.titles_excluded_from_expose_external_buy)
        return titlesNonDisplayable.any {
                e -> titleFromSelectedKiosk.any {
                    it.contains(e)}}
    }

    private fun showLinkBanner(externalBuyGroup: ViewStub, url: String?) {
        externalBuyGroup.layoutResource = R.layout.expose_external_buy_banner
        // A ViewStub can be inflated only once, so a second load on the same stub throws
        // IllegalStateException.
        val view = externalBuyGroup.inflate()
        view?.let {
            val photo: ImageView = it.findViewById(R.id.external_buy_photo)
            val title: TextView? = it.findViewById(R.id.external_buy_title)
            val message: TextView? = it.findViewById(R.id.external_buy_message)
            title?.text = appResources.getString(R.string.external_buy_title)
            message?.text = buildMessage()
            // The whole inflated banner is the click target; a null url makes the click do
            // nothing.
            it.setOnClickListener { clicked -> openExternalBrowser(clicked.context, url) }
            loadPicture(photo)
        }
    }

    /**
     * Region configuration wins over resources. A configuration with both webviewUrl and link
     * shows the WebView. If the configuration and both resource strings are empty, the stub is
     * never inflated and nothing appears.
     */
    private fun showBanner(externalBuyGroup: ViewStub, exposeExternalBuy: ExposeExternalBuyConfiguration?) {
        if (exposeExternalBuy?.webviewUrl != null) {
            showWebViewBanner(externalBuyGroup, exposeExternalBuy.webviewUrl, exposeExternalBuy.webviewHeight)
        } else if (exposeExternalBuy?.link != null) {
            showLinkBanner(externalBuyGroup, exposeExternalBuy.link)
        } else {
            if (appResources.getString(R.string.expose_external_buy_web_view_url).isNotEmpty()) {
                showWebViewBanner(externalBuyGroup, appResources.getString(R.string.expose_external_buy_web_view_url), appResources.getInteger(R.integer.expose_external_buy_web_view_height))
            } else if (appResources.getString(R.string.expose_external_buy_link).isNotEmpty()) {
                showLinkBanner(externalBuyGroup, appResources.getString(R.string.expose_external_buy_link))
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun showWebViewBanner(externalBuyGroup: ViewStub, webViewUrl: String?, heightWebView: Int?) {
        externalBuyGroup.layoutResource = R.layout.expose_external_buy_webview
        val view = externalBuyGroup.inflate()
        view?.let {
            val customExposeExternalBuyGroup: RelativeLayout = it.findViewById(R.id.custom_expose_external_buy_group)
            val webView: WebView = it.findViewById(R.id.web_view_external_buy)
            val errorMessages: TextView = it.findViewById(R.id.errorMessage)
            val progressBar: ProgressBar = it.findViewById(R.id.progressBar)
            // A height of 0 falls back to the resource default height, and any other value is
            // treated as dp. For example, 250 becomes dpToPx(250). A null height leaves the
            // layout's own height untouched.
            when {

                (heightWebView != null && heightWebView == 0) -> {
                    customExposeExternalBuyGroup.layoutParams.height = TransformationUnitDisplay().dpToPx(appResources.getInteger(R.integer.expose_external_buy_web_view_height))
                }

                (heightWebView != null) -> {
                    customExposeExternalBuyGroup.layoutParams.height = TransformationUnitDisplay().dpToPx(heightWebView)
                }
            }

            webView.webViewClient = WebViewClientCompat()

            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.allowContentAccess = true

            // The spinner stays until onPageFinished or onReceivedError hides it. With a null URL
            // nothing loads, so it stays visible.
            progressBar.visibility = View.VISIBLE

            webViewUrl?.let {
                webView.loadUrl(it) }

            // The first page loads inside the WebView. Once it finishes, the client is swapped for
            // one that sends every later navigation to getShouldOverrideUrlLoadingHandler. Tapped
            // links therefore open outside the banner instead of replacing it.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    progressBar.visibility = View.GONE
                    webView.visibility = View.VISIBLE
                    webView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            url: String
                        ): Boolean {
                            return getShouldOverrideUrlLoadingHandler(webView.context, url)
                        }
                    }
                }

                // This is the older error callback with an integer code. It hides the spinner and
                // shows the no-network text in place of the page.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    progressBar.visibility = View.GONE
                    errorMessages.visibility = View.VISIBLE
                    errorMessages.text = appResources.getString(R.string.no_network)
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }
            }
        }
    }

    /**
     * Throws ActivityNotFoundException when no installed app handles the URI;
     * getShouldOverrideUrlLoadingHandler catches that.
     */
    private fun startViewIntent(context: Context, input: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(input)
        context.startActivity(intent)
    }

    // Text between pairs of tag chars is underlined and shown in the key color
    private fun buildMessage(): SpannableStringBuilder {
        // Each character is appended as its own span. For example, "Buy #here# now" shows "Buy
        // here now" with only "here" underlined and in the key color. An unmatched marker styles
        // everything after it to the end.
        val builder = SpannableStringBuilder()
        var inUnderline = false
        for (char in appResources.getString(R.string.external_buy_message)) {
            if (char == TAG_STRING_EXPOSE_EXTERNAL_BUY) {
                inUnderline = !inUnderline
                continue
            }

            var text = SpannableString(char.toString())
            if (inUnderline) {
                text = text.formatText(UnderlineSpan())
                text = text.formatText(ForegroundColorSpan(appResources.getColor(R.color.vl_key_color)))
            }
            builder.append(text)
        }

        // If the drawable resolves, it is handed to addIcon after the message text.
        appResources.getDrawable(R.drawable.ic_expose_external_buy)?.let { builder.addIcon(it) }
        return builder
    }


    /**
     * Always returns true, so the WebView never navigates itself, whether or not the intent
     * started. A failure only shows a short toast and logs the exception.
     */
    fun getShouldOverrideUrlLoadingHandler(context: Context, url: String): Boolean {
        try {
            startViewIntent(context, url)
        } catch (activityNotFound: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            L.e("Error at Webview module", activityNotFound.message,
                    activityNotFound)
        }
        return true
    }

    /**
     * Public entry point. Nothing is inflated when any kiosk title matches the exclusion list.
     */
    fun load(externalBuyGroup: ViewStub) {
        titleFromSelectedKiosk = UserConfig.getTitles(UserConfig.getSelectedKiosk())
        if (!isTitleExcluded()) {
            showBanner(externalBuyGroup, UserConfig.getExposeExternalBuyFromSelectedRegion(UserConfig.getSelectedKiosk()))
        }
    }

    private fun openExternalBrowser(context: Context, url: String?) {
        url?.let { WebActivity.startExternalBrowser(context, it) }
    }

    /**
     * Looks up the first provisional issue off the main thread, then loads its cover with Glide.
     * If no item comes back, the cover URL is null and Glide shows the error drawable.
     */
    private fun loadPicture(externalBuyPhoto: ImageView) {
        CoroutineScope(Dispatchers.IO).launch {
            val provisionalIssues = kioskRepository.getProvisionalsCoroutine(titleFromSelectedKiosk, null, 1)
            val provisionalIssue = provisionalIssues.provisionalItems.firstOrNull()
            // A cover published today or tomorrow is fetched at high priority; others use normal
            // priority.
            val isHighPriority = provisionalIssue?.publicationDate == DateHelper.getTodaysDate() ||
                    provisionalIssue?.publicationDate == DateHelper.getTomorrowsDate()

            // Glide requests must be started on the main thread, so the result is switched back to
            // it before loading.
            withContext(Dispatchers.Main) {
                Glide.with(externalBuyPhoto)
                        .load(provisionalIssue?.coverImageUrl)
                        .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.drawable.external_buy_holder_newest_issue_phone)
                                .priority(if (isHighPriority) Priority.HIGH else Priority.NORMAL)
                        )
                        .transition(DrawableTransitionOptions().crossFade(GLIDE_CROSSFADE_DURATION))
                        .into(externalBuyPhoto)
            }
        }
    }
}
