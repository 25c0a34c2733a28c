/*
 * Callback invoked when a podcast module's play control is clicked for an episode.
 */
package com.velrotor.reader.base.audio.player

import com.velrotor.reader.base.model.room.PodcastEpisode

interface PodcastModuleClicks {
    fun onPlayPodcastModuleClicked(episode : PodcastEpisode)
}
