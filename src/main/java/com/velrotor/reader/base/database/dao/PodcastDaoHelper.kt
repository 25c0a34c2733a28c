/*
 * Synchronises the Room podcast tables with a freshly fetched feed. It then clears what the app
 * holds for episodes that dropped out: the ExoPlayer cache entry keyed by the audio URL, the file
 * saved under the storage root, and the play-queue entry. Reads pass straight through to
 * PodcastDao, and their Flows re-emit after every write made here.
 */
package com.velrotor.reader.base.database.dao

import androidx.room.withTransaction
import com.google.android.exoplayer2.upstream.cache.Cache
import com.velrotor.reader.base.database.VelrotorDatabase
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.utils.storage.Storage
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the stored podcasts in step with the podcast feed. An episode that leaves the feed is
 * deleted together with what the app holds of it: its downloaded audio (ExoPlayer cache and local
 * file) and its place in the play queue.
 */
@Singleton
class PodcastDaoHelper @Inject constructor(
    private val database: VelrotorDatabase,
    private val audioPreferences: AudioPreferences,
    private val storage: Storage,
    private val cache: Cache
) {
    private val podcastDao: PodcastDao = database.podcastDao()

    /**
     * Emits the stored podcasts again after every change.
     */
    fun getPodcastsWithEpisodes(): Flow<List<PodcastWithEpisodes>> = podcastDao.getPodcastsWithEpisodes()

    fun getPodcastWithEpisodes(podcastId: String): Flow<PodcastWithEpisodes?> =
        podcastDao.getPodcastWithEpisodes(podcastId)

    /**
     * The episode whose media id (= episode id) is queued, or null when it is not stored. Blocking:
     * call it off the main thread.
     */
    fun getEpisode(mediaId: String): PodcastEpisode? = podcastDao.getEpisode(mediaId)

    /**
     * Replaces the stored podcasts by the given feed content. Podcasts and episodes missing from
     * it are removed, and so are their downloads and queue entries.
     */
    suspend fun updatePodcasts(podcasts: List<PodcastWithEpisodes>) {
        val episodes = podcasts.flatMap { it.episodes }
        val episodeIds = episodes.map { it.id }.toSet()
        // The stale episodes are read inside the transaction, so the returned list is exactly what
        // was deleted. If any step throws, the transaction rolls back, the exception leaves this
        // method, and none of the cleanup below runs.
        val removedEpisodes = database.withTransaction {
            // Example: stored episodes e1, e2 and e3 with a feed holding e2 and e4 give removed =
            // [e1, e3]. An empty feed marks every stored episode as removed.
            val removed = podcastDao.getEpisodes().filter { it.id !in episodeIds }
            podcastDao.deleteEpisodes(removed.map { it.id })
            podcastDao.deletePodcastsNotIn(podcasts.map { it.podcast.id })
            podcastDao.insertPodcasts(podcasts.map { it.podcast })
            podcastDao.insertEpisodes(episodes)
            removed
        }
        // Cleanup runs only after the commit and outside the transaction, so files and the queue
        // change once the rows are already gone.
        removedEpisodes.forEach {
            deleteDownloadedAudio(it)
            audioPreferences.removeItemFromPlayQueue(it.id)
        }
    }

    /**
     * Removes the downloaded audio of an episode (cached stream and saved file); the episode row
     * stays.
     */
    fun deleteDownloadedAudio(episode: PodcastEpisode) {
        // An episode without an audio URL has no cache entry to drop, but its local file is still
        // deleted.
        episode.audioUrl?.let { cache.removeResource(it) }
        storage.deleteFile(getLocalAudioPath(episode))
    }

    /**
     * Path, relative to the storage root, of an episode saved for offline listening.
     */
    fun getLocalAudioPath(episode: PodcastEpisode): String = "$AUDIO_FOLDER/${episode.podcastId}/${episode.id}"

    companion object {
        /**
         * Example: podcastId p1 and episode id e7 give the path podcasts/p1/e7.
         */
        const val AUDIO_FOLDER = "podcasts"
    }
}
