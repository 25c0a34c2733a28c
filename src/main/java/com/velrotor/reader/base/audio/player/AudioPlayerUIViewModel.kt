/*
 * Thin layer between the full-player screen and the shared AudioPlayerHelper. LiveData is passed
 * through unchanged, while position, duration and speed are read from the helper on every access
 * rather than stored. Commands go straight to the helper, except the queue and podcast screens,
 * which open through the Navigator.
 */
package com.velrotor.reader.base.audio.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioRepository
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.navigator.Navigator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * State and commands of the full player: the item, its position and duration, play/pause, seeking,
 * speed; the queue and the item's podcast open through the [Navigator].
 */
@HiltViewModel
class AudioPlayerUIViewModel @Inject constructor(
    private val audioRepository: AudioRepository,
    private val audioPlayerHelper: AudioPlayerHelper,
    private val navigator: Navigator,
) : ViewModel() {

    val nowPlaying: LiveData<AudioItem?> = audioPlayerHelper.nowPlaying
    val isPlaying: LiveData<Boolean> = audioPlayerHelper.isPlaying

    /**
     * A getter with no backing field, so each read asks the helper anew; nothing here pushes
     * updates as playback moves on.
     */
    val position: Long
        get() = audioPlayerHelper.getCurrentPosition()

    val duration: Long
        get() = audioPlayerHelper.getDuration()

    val speed: Float
        get() = audioPlayerHelper.getPlaybackSpeed()

    fun togglePlayPause() = audioPlayerHelper.togglePlayPause()

    fun seekTo(positionMs: Long) = audioPlayerHelper.seekTo(positionMs)

    /**
     * Seeks relative to the current position: 15 s back here and 30 s ahead in skipForward, from
     * the companion constants.
     */
    fun skipBack() = audioPlayerHelper.seekBy(-SKIP_BACK_MS)

    fun skipForward() = audioPlayerHelper.seekBy(SKIP_FORWARD_MS)

    /** Steps through the playback speeds 1x, 1.25x, 1.5x, 2x and returns the new one. */
    fun nextSpeed(): Float {
        // Picks the first speed above the current one and wraps to 1x: at 1.25 it gives 1.5, at 2
        // nothing is higher so it gives 1, and an unlisted speed such as 1.1 goes to 1.25.
        val next = SPEEDS.firstOrNull { it > speed } ?: SPEEDS.first()
        audioPlayerHelper.setPlaybackSpeed(next)
        return next
    }

    fun openQueue() = navigator.startAudioQueueActivity()

    /** Opens the podcast of the playing episode. */
    fun openPodcast() {
        (audioPlayerHelper.currentPlayingSong() as? PodcastEpisode)?.let {
            navigator.startPodcastOverviewActivity(it.podcastId)
        }
    }

    private companion object {
        const val SKIP_BACK_MS = 15_000L
        const val SKIP_FORWARD_MS = 30_000L
        val SPEEDS = listOf(1f, 1.25f, 1.5f, 2f)
    }
}
