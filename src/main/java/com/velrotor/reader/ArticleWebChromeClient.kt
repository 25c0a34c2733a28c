package com.velrotor.reader

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import com.velrotor.reader.base.utils.L

/**
 * This is the default WebChromeClient, but we overwrite the onConsoleMessage method in order to expose the data from the article view as logging statements
 */
internal class ArticleWebChromeClient : WebChromeClient() {
    /**
     * Logs each page console message with line and source, then defers to the default handling for
     * the return value.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        L.d("Article view", "Article view - consoleMessage ${consoleMessage.message()} (line ${consoleMessage.lineNumber()}) of ${consoleMessage.sourceId()}")
        return super.onConsoleMessage(consoleMessage)
    }
}
