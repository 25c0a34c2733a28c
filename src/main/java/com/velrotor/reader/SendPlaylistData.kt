/*
 * Sends the referenced playlist string to the WebView, or throws
 * UninitializedPropertyAccessException when it is null.
 */
package com.velrotor.reader

import kotlin.jvm.internal.Ref

internal fun ArticleContentActivity.sendPlaylistData(playlistData: Ref.ObjectRef<String>) {
    sendMessageToWebView(playlistData.element ?: throw UninitializedPropertyAccessException("lateinit property playlistData has not been initialized"))
}
