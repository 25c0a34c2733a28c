/*
 * Passes setup play data unchanged to sendMessageToWebView.
 */
package com.velrotor.reader

internal fun ArticleContentActivity.sendSetupPlayData(playData: String) {
    sendMessageToWebView(playData)
}
