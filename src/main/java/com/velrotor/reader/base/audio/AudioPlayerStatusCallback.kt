/*
 * Receives player events: an item's removal from the queue, and the play state with a possibly
 * null current item.
 */
package com.velrotor.reader.base.audio

import com.velrotor.reader.base.model.room.AudioItem

interface AudioPlayerStatusCallback {
    fun removeFromQueu(audioItem: AudioItem)
    fun isPlayingNow(playing: Boolean, currentAudioItem: AudioItem?)
}
