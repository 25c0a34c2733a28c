/*
 * Gives the player one common view of queued audio: an id, a stream URL and a title, each of which
 * may be null.
 */
package com.velrotor.reader.base.model.room

/**
 * Anything the audio player can queue and play: a narrated article or a podcast episode. The media
 * id is the key of the item in the play queue, the audio url what the player streams or
 * downloads.
 */
interface AudioItem {
    val mediaId: String?
    val audioUrl: String?
    val title: String?
}
