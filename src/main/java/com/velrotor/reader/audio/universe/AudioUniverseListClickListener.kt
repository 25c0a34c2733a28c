/*
 * Implemented by AudioUniverseViewModel, which passes itself to every podcast row as the target of
 * its taps.
 */
package com.velrotor.reader.audio.universe

import com.velrotor.reader.base.model.room.Podcast

/**
 * Clicks in the audio universe lists: the "my audio" entry, a podcast, and the swipe to refresh.
 */
interface AudioUniverseListClickListener {
    fun onMyAudioClick()

    fun onPodcastClick(podcast: Podcast)

    fun onSwipeToRefresh()
}
