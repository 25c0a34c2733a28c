/*
 * Switches the article WebView's forced dark rendering on or off. From API 29 it sets
 * WebSettings.forceDark directly. Older devices use the androidx WebSettingsCompat path, but only
 * when the WebView reports FORCE_DARK support; otherwise nothing changes. Any exception, including
 * one from a null webView on the compat path, is only logged.
 */
package com.velrotor.reader

import android.os.Build
import android.webkit.WebSettings

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.velrotor.reader.base.utils.L

internal fun ArticleContentActivity.applyDarkmode(darkmodeActivated: Boolean) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!darkmodeActivated) {
                webView?.settings?.forceDark = WebSettings.FORCE_DARK_OFF
            } else {
                webView?.settings?.forceDark = WebSettings.FORCE_DARK_ON
            }
        } else {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                if (!darkmodeActivated) {
                    WebSettingsCompat.setForceDark(webView!!.settings, WebSettingsCompat.FORCE_DARK_OFF)
                } else {
                    WebSettingsCompat.setForceDark(webView!!.settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            }
        }
    } catch (e: Exception) {
        L.d("Article view", "Article view - setDarkmode - Exception: " + e.message)
    }
}
