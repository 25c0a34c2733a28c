/*
 * Room queries behind PodcastDaoHelper. They cover observable reads of podcasts joined to their
 * episodes, a blocking single-episode lookup, and bulk writes and deletes that updatePodcasts runs
 * together inside one transaction.
 */
package com.velrotor.reader.base.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes
import kotlinx.coroutines.flow.Flow

/**
 * Room queries of the podcasts and their episodes.
 */
@Dao
interface PodcastDao {

    /**
     * Transaction makes Room read the podcast rows and their episode rows as one consistent
     * snapshot. The Flow emits again whenever either table changes.
     */
    @Transaction
    @Query("SELECT * FROM podcasts")
    fun getPodcastsWithEpisodes(): Flow<List<PodcastWithEpisodes>>

    @Transaction
    @Query("SELECT * FROM podcasts WHERE id = :podcastId")
    fun getPodcastWithEpisodes(podcastId: String): Flow<PodcastWithEpisodes?>

    /**
     * Not suspend, so the query runs on the calling thread. Returns null when no row has the id.
     */
    @Query("SELECT * FROM podcast_episodes WHERE id = :episodeId")
    fun getEpisode(episodeId: String): PodcastEpisode?

    @Query("SELECT * FROM podcast_episodes")
    suspend fun getEpisodes(): List<PodcastEpisode>

    /**
     * REPLACE overwrites a row whose primary key is already stored, so one call both adds and
     * updates. Within a list, the later duplicate wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPodcasts(podcasts: List<Podcast>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEpisodes(episodes: List<PodcastEpisode>)

    @Query("DELETE FROM podcasts WHERE id NOT IN (:podcastIds)")
    suspend fun deletePodcastsNotIn(podcastIds: List<String>)

    @Query("DELETE FROM podcast_episodes WHERE id IN (:episodeIds)")
    suspend fun deleteEpisodes(episodeIds: List<String>)
}
