/*
 * Drives playback in one direction. play stores the item, publishes it to nowPlaying, hands a
 * media item to the lazily built player and starts the service. The player's listener then turns
 * changes of playWhenReady, the end of an item and errors into reportState calls, which update
 * isPlaying and the status callback. currentItem and player are the shared state every control
 * method reads, so resume and togglePlayPause do nothing before a first play. Download queries and
 * actions pass through to the tracker, keyed by the item's mediaId.
 */
package com.velrotor.reader.base.audio

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.velrotor.reader.base.audio.download.AudioDownloadTracker
import com.velrotor.reader.base.audio.utils.AudioStreamingService
import com.velrotor.reader.base.database.VelrotorDatabase
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.utils.Logging
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Owns the app's one ExoPlayer instance (played in the foreground by [AudioStreamingService]) and
 * the item it plays. Reads through the shared audio [Cache], so downloaded files play from disk.
 * Reports the play state to the registered [AudioPlayerStatusCallback] and as LiveData.
 * The player is touched on the main thread only.
 */
@Singleton
class AudioPlayerHelper @Inject constructor(
    private val cache: Cache,
    private val application: Application,
    private val preferences: AudioPreferences,
    val repository: AudioRepository,
    private val tracker: AudioDownloadTracker,
    private val database: VelrotorDatabase,
) {
    private var player: ExoPlayer? = null

    private var statusCallback: AudioPlayerStatusCallback? = null

    /**
     * Volatile so that currentPlayingSong sees the latest item from any thread.
     */
    @Volatile
    private var currentItem: AudioItem? = null

    private val _nowPlaying = MutableLiveData<AudioItem?>()

    /** The item in the player, null when nothing was started or playback was stopped. */
    val nowPlaying: LiveData<AudioItem?> = _nowPlaying

    private val _isPlaying = MutableLiveData(false)

    /** True while the player is asked to play (also while it buffers). */
    val isPlaying: LiveData<Boolean> = _isPlaying

    /** Called on the main thread when the current item played to its end. */
    var onTrackEnded: ((AudioItem) -> Unit)? = null

    private val playerListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            reportState(playWhenReady)
        }

        // At the end of an item, playWhenReady is cleared so the helper reports that it is not
        // playing, and then onTrackEnded gets the ended item. Nothing happens if stop has already
        // cleared the item.
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                val ended = currentItem ?: return
                player?.playWhenReady = false
                onTrackEnded?.invoke(ended)
            }
        }

        // After an error ExoPlayer goes idle, and resume prepares it again before playing.
        override fun onPlayerError(error: PlaybackException) {
            Logging.error(this@AudioPlayerHelper, "Audio playback failed for ${currentItem?.audioUrl}", error)
            player?.playWhenReady = false
            reportState(false)
        }
    }

    fun setAudioPlayerStatusCallbackListener(callback: AudioPlayerStatusCallback) {
        statusCallback = callback
    }

    fun currentPlayingSong(): AudioItem? = currentItem

    /** The player, created on first use. Main thread only. */
    fun getPlayer(): ExoPlayer = player ?: buildPlayer().also { player = it }

    private fun buildPlayer(): ExoPlayer {
        // With no write sink the cache is only read: files already in it play from disk, while
        // streamed audio is not written to it.
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(application))
            .setCacheWriteDataSinkFactory(null)
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()
        // Passing true lets ExoPlayer manage audio focus. Handling "becoming noisy" pauses
        // playback when audio output leaves the headphones.
        return ExoPlayer.Builder(application)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setAudioAttributes(attributes, true)
            .setHandleAudioBecomingNoisy(true)
            .build()
            .also { it.addListener(playerListener) }
    }

    /** Plays the item from its start in the foreground playback service. Main thread only. */
    fun play(audioItem: AudioItem) {
        // An item without a URL is ignored and leaves the current item unchanged.
        val url = audioItem.audioUrl ?: return
        currentItem = audioItem
        _nowPlaying.value = audioItem
        // The URL is used as the media id when the item has none.
        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .setMediaId(audioItem.mediaId ?: url)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(audioItem.title).build())
            .build()
        val exoPlayer = getPlayer()
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        ContextCompat.startForegroundService(application, Intent(application, AudioStreamingService::class.java))
        if (exoPlayer.playWhenReady) {
            // No change of playWhenReady, so the listener does not report the new item.
            reportState(true)
        } else {
            exoPlayer.playWhenReady = true
        }
    }

    fun pause() {
        player?.playWhenReady = false
    }

    fun resume() {
        // Without a current item there is nothing to resume, so this does nothing after stop or
        // before the first play.
        if (currentItem != null) {
            val exoPlayer = getPlayer()
            if (exoPlayer.playbackState == Player.STATE_IDLE) exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    fun togglePlayPause() {
        if (isPlayingNow()) pause() else resume()
    }

    /**
     * False after stop even if the player object still exists, because stop clears currentItem.
     */
    fun isPlayingNow(): Boolean = player?.playWhenReady == true && currentItem != null

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    /** Moves the play position by [offsetMs] (negative: back), within the item. */
    fun seekBy(offsetMs: Long) {
        val exoPlayer = player ?: return
        // Example: at 5,000 ms, seekBy(-10,000) goes to 0. At 55,000 ms in a 60,000 ms item,
        // seekBy(10,000) stops at 60,000. With an unknown duration only the lower bound applies.
        val target = (exoPlayer.currentPosition + offsetMs).coerceAtLeast(0)
        val duration = exoPlayer.duration
        exoPlayer.seekTo(if (duration != C.TIME_UNSET) target.coerceAtMost(duration) else target)
    }

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0

    /** Duration of the current item in ms, 0 while unknown. */
    fun getDuration(): Long = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0

    fun setPlaybackSpeed(speed: Float) {
        // Creates the player if none exists yet, so a speed set before the first play is applied
        // to that player.
        getPlayer().setPlaybackSpeed(speed)
    }

    fun getPlaybackSpeed(): Float = player?.playbackParameters?.speed ?: 1f

    /** Stops playback and forgets the current item (end of the queue). */
    fun stop() {
        // The item is read before it is cleared, so the status callback learns which item stopped.
        // isPlaying is set directly because reportState would pass the cleared item.
        val item = currentItem
        player?.stop()
        player?.playWhenReady = false
        currentItem = null
        _nowPlaying.value = null
        _isPlaying.value = false
        statusCallback?.isPlayingNow(false, item)
    }

    /** Emits whenever an audio download changed. */
    val downloadsChanged: LiveData<Unit>
        get() = tracker.downloadsChanged

    /**
     * Items without a mediaId are never reported as downloaded or downloading.
     */
    fun isDownloaded(audioItem: AudioItem): Boolean = audioItem.mediaId?.let { tracker.isDownloaded(it) } == true

    fun isDownloading(audioItem: AudioItem): Boolean = audioItem.mediaId?.let { tracker.isDownloading(it) } == true

    /** Downloads the item's audio file for offline listening. */
    fun download(audioItem: AudioItem) {
        tracker.download(application, audioItem)
    }

    fun removeDownload(audioItem: AudioItem) {
        // Does nothing for an item without a mediaId.
        audioItem.mediaId?.let { tracker.removeDownload(application, it) }
    }

    /** Tells the status listener that the item left the play queue. */
    fun notifyRemovedFromQueue(audioItem: AudioItem) {
        statusCallback?.removeFromQueu(audioItem)
    }

    /**
     * Uses LiveData.setValue, so it must run on the main thread, as every caller here does.
     */
    private fun reportState(playing: Boolean) {
        _isPlaying.value = playing
        statusCallback?.isPlayingNow(playing, currentItem)
    }
}
