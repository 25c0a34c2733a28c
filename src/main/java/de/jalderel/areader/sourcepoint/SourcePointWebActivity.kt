/*
 * Opens web pages with the stored Sourcepoint consent passed on. It marks each URL with
 * _sp_pass_consent=true and preloads saved consents into the web view before handing the URL to
 * WebActivity.
 */
package de.jalderel.areader.sourcepoint

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sourcepoint.cmplibrary.util.extensions.preloadConsent
import com.velrotor.reader.ui.WebActivity

import dk.velrotor.news_modules.SourcePointHelper

class SourcePointWebActivity : WebActivity() {

    override fun loadUrl(url: String?, fallbackUrl: String?) {
        // consent sync for sourcepoint
        val uriMod = Uri.parse(url).buildUpon()
        uriMod.appendQueryParameter("_sp_pass_consent", "true")

        // Consents are present only after SourcePointHandler stored them on consent ready;
        // otherwise preloading is skipped and only the query parameter is added.
        val preLoadedConsents = SourcePointHelper.getSpConsents()
        preLoadedConsents?.let {
            val consents = preLoadedConsents
            mWebView.preloadConsent(consents)
        }
        super.loadUrl(uriMod.build().toString(), fallbackUrl)
    }

    companion object {

        /**
         * Builds an intent that starts this activity with the URL and fallback URL as extras.
         */
        fun createIntent(context: Context, url: String, fallbackUrl: String): Intent {
            val intent = Intent(context, SourcePointWebActivity::class.java)
            intent.putExtra("com.velrotor.reader.link", url)
            intent.putExtra("com.velrotor.reader.link_fallback", fallbackUrl)
            return intent
        }
    }
}
