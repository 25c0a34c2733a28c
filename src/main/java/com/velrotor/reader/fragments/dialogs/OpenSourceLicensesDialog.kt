/*
 * Shows a dialog whose web view renders a fixed list of library names and licences as HTML.
 * onCreateDialog builds that HTML with licensesHtml from the LIBRARIES pairs each time the dialog
 * is created, so adding a library only means adding a pair. The OK button has no listener and only
 * closes the dialog.
 */
package com.velrotor.reader.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.velrotor.reader.R

/**
 * Lists the open-source libraries the app is built with and their licences.
 */
class OpenSourceLicensesDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val webView = WebView(requireContext())
        // A null base URL is enough because the generated HTML refers to no other resources.
        webView.loadDataWithBaseURL(null, licensesHtml(), "text/html", "UTF-8", null)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.open_source_licenses_title)
            .setView(webView)
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    /**
     * Each pair becomes one paragraph with the name in bold, e.g. "Gson" to APACHE_2 gives
     * "<p><b>Gson</b><br/>Apache License, Version 2.0</p>"; names are inserted as they are, so
     * they must stay plain text without HTML characters.
     */
    private fun licensesHtml(): String = LIBRARIES.joinToString("", "<html><body>", "</body></html>") { (name, licence) ->
        "<p><b>$name</b><br/>$licence</p>"
    }

    private companion object {
        const val APACHE_2 = "Apache License, Version 2.0"

        /**
         * The order of this list is the order shown in the dialog.
         */
        val LIBRARIES = listOf(
            "Android Jetpack (AndroidX)" to APACHE_2,
            "Material Components for Android" to APACHE_2,
            "Dagger and Hilt" to APACHE_2,
            "Kotlin and kotlinx.coroutines" to APACHE_2,
            "OkHttp, Okio, Retrofit and Moshi (Square)" to APACHE_2,
            "Gson" to APACHE_2,
            "Guava" to APACHE_2,
            "RxJava, RxAndroid" to APACHE_2,
            "RxLifecycle" to APACHE_2,
            "ExoPlayer" to APACHE_2,
            "Glide" to "BSD, part MIT and Apache License, Version 2.0"
        )
    }
}
