/*
 * Toggling the queued playlist only delegates to sendQueuedPlaylist.
 */
package com.velrotor.reader

internal fun ArticleContentActivity.toggleQueuedPlaylist() {
    sendQueuedPlaylist()
}
