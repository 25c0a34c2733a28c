/*
 * Forwards play data to sendMessageToWebView after switching to the main dispatcher.
 */
package com.velrotor.reader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ArticleContentActivity.isPlayingNowOnMain(playData: String) = withContext(Dispatchers.Main) {
    sendMessageToWebView(playData)
}
