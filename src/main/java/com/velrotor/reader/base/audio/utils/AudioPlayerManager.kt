/*
 * Ties the persistent play queue in AudioPreferences to the shared player. Every play path first
 * runs canPlay (issue access, then network or download) and only then changes the queue and starts
 * the item on the main thread. Queue order is read back through getQueue, which resolves stored
 * ids to items; next, previous and the end-of-track callback all find the current index there by
 * media id.
 */
package com.velrotor.reader.base.audio.utils

import com.velrotor.reader.base.R
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.download.AudioDownloadTracker
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.database.VelrotorDatabase
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.NarratedArticle
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.mvvm.core.DialogHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry point for playback: keeps the play queue (media ids in [AudioPreferences], first item on
 * top) and the now-playing item, checks access before an item plays and hands the item to the
 * player of [AudioPlayerHelper]. A finished item leaves the queue and the next one plays.
 */
@Singleton
class AudioPlayerManager @Inject constructor(
    private val authenticateManager: AuthenticateManager,
    private val audioPlayerHelper: AudioPlayerHelper,
    private val kioskRepository: KioskRepository,
    private val velrotorDatabase: VelrotorDatabase,
    private val podcastDaoHelper: PodcastDaoHelper,
    private val audioPreferences: AudioPreferences,
    private val audioDownloadTracker: AudioDownloadTracker,
) {

    /**
     * As a singleton this registers once; the assignment replaces any callback the helper held
     * before.
     */
    init {
        audioPlayerHelper.onTrackEnded = { ended -> onTrackEnded(ended) }
    }

    /** The item in the player, or null. */
    val nowPlaying: AudioItem?
        get() = audioPlayerHelper.currentPlayingSong()

    /**
     * Puts the item on top of the play queue and plays it, once the user may listen to it. Without
     * network an item that is not downloaded is not played; the dialog helper tells why.
     */
    suspend fun playAudioItem(
        audioItem: AudioItem,
        audioTrackingSource: AudioTrackingSource,
        dialogHelper: DialogHelper?,
        shouldEnableDebugData: Boolean = false,
    ) {
        if (shouldEnableDebugData) {
            Logging.debug(this, "Play ${audioItem.mediaId} (${audioItem.audioUrl}) from $audioTrackingSource")
        }
        // An item without a media id cannot be queued, so it is neither checked nor played.
        val mediaId = audioItem.mediaId ?: return
        // The check comes first, so a refused item never enters the queue.
        if (!canPlay(audioItem, dialogHelper)) return
        audioPreferences.addItemToPlayQueue(mediaId, audioTrackingSource, true)
        // Main.immediate runs play without a dispatch when the caller is already on the main
        // thread, and switches there otherwise.
        withContext(Dispatchers.Main.immediate) { audioPlayerHelper.play(audioItem) }
    }

    /** Replaces the play queue by the given articles, in their order, and plays the first one. */
    suspend fun playAllSongsCoroutine(
        narratedArticles: List<NarratedArticle>,
        source: AudioTrackingSource,
        dialogHelper: DialogHelper?,
    ) {
        // An empty list does nothing; only the first article is checked, and the others are queued
        // without a check.
        val first = narratedArticles.firstOrNull() ?: return
        if (!canPlay(first, dialogHelper)) return
        // Empties the stored queue id by id, then adds every article that has a media id in list
        // order; articles without one are skipped.
        audioPreferences.playQueue.forEach { audioPreferences.removeItemFromPlayQueue(it.first) }
        narratedArticles.forEach { article ->
            article.mediaId?.let { audioPreferences.addItemToPlayQueue(it, source, false) }
        }
        withContext(Dispatchers.Main.immediate) { audioPlayerHelper.play(first) }
    }

    /** Adds the item at the end of the play queue. */
    fun addToQueue(audioItem: AudioItem, source: AudioTrackingSource) {
        audioItem.mediaId?.let { audioPreferences.addItemToPlayQueue(it, source, false) }
    }

    /** Takes the item out of the play queue; stops it when it is playing. */
    fun removeFromQueue(audioItem: AudioItem) {
        val mediaId = audioItem.mediaId ?: return
        audioPreferences.removeItemFromPlayQueue(mediaId)
        audioPlayerHelper.notifyRemovedFromQueue(audioItem)
        // Stops only when the removed item is the current one; removing any other item leaves
        // playback running.
        if (nowPlaying?.mediaId == mediaId) {
            audioPlayerHelper.stop()
        }
    }

    fun isQueued(audioItem: AudioItem): Boolean =
        audioPreferences.playQueue.any { it.first == audioItem.mediaId }

    /** The queued items, resolved from their media ids; ids that resolve to nothing are skipped. */
    fun getQueue(): List<AudioItem> = audioPreferences.playQueue
        .mapNotNull { audioPlayerHelper.repository.getAudioItemForMediaId(it.first) }

    /** Plays the item that follows the now-playing one in the queue; false at the end. */
    fun next(): Boolean {
        val queue = getQueue()
        // With nothing playing, or the item not queued, indexOfFirst gives -1 and queue[0] plays.
        // For a queue a, b, c: playing b gives index 1 and plays c; playing c gives null at index
        // 3 and returns false.
        val index = queue.indexOfFirst { it.mediaId == nowPlaying?.mediaId }
        val following = queue.getOrNull(index + 1) ?: return false
        audioPlayerHelper.play(following)
        return true
    }

    /** Plays the item before the now-playing one in the queue; false at the start. */
    fun previous(): Boolean {
        val queue = getQueue()
        val index = queue.indexOfFirst { it.mediaId == nowPlaying?.mediaId }
        // Both -1 (not queued) and 0 (first item) return false.
        if (index <= 0) return false
        audioPlayerHelper.play(queue[index - 1])
        return true
    }

    private fun onTrackEnded(ended: AudioItem) {
        // The follower is looked up before the ended item leaves the queue; an ended item that is
        // not queued gives index -1, so the first queued item plays next.
        val queue = getQueue()
        val index = queue.indexOfFirst { it.mediaId == ended.mediaId }
        val following = queue.getOrNull(index + 1)
        ended.mediaId?.let { audioPreferences.removeItemFromPlayQueue(it) }
        audioPlayerHelper.notifyRemovedFromQueue(ended)
        if (following != null) {
            audioPlayerHelper.play(following)
        } else {
            audioPlayerHelper.stop()
        }
    }

    /**
     * Narrated articles of issue teasers belong to that issue: the user must be allowed to open it
     * (the login screen opens otherwise). Streaming needs a network unless the file is downloaded.
     */
    private suspend fun canPlay(audioItem: AudioItem, dialogHelper: DialogHelper?): Boolean {
        // An article played from an open issue has no teaser issue here: the issue is open already.
        val issue = (audioItem as? NarratedArticle)?.mediaId
            ?.let { audioPlayerHelper.repository.getIssueOfNarratedArticle(it) }
        // The pair is passed as customer and catalog id to authenticateOrOpenLoginScreen, which
        // throws on refusal; any exception there, a network error included, means the item is not
        // played.
        if (issue != null) {
            try {
                authenticateManager.authenticateOrOpenLoginScreen(issue.first, issue.second)
            } catch (e: Exception) {
                Logging.debug(this, "No access to narrated article ${audioItem.mediaId}: $e")
                return false
            }
        }
        // The == true comparison turns a null media id into not downloaded.
        val downloaded = audioItem.mediaId?.let { audioDownloadTracker.isDownloaded(it) } == true
        if (!downloaded && !NetworksUtility.isNetworkAvailable()) {
            // Without a dialog helper the refusal is silent.
            dialogHelper?.showDismissibleDialogCoroutine(R.string.error, R.string.no_network)
            return false
        }
        return true
    }
}
