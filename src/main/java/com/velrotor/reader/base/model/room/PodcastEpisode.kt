/*
 * Stores podcast episodes in the podcast_episodes table, each linked by podcastId to a row in
 * podcasts, with an index on that column for lookups by podcast.
 */
package com.velrotor.reader.base.model.room

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One episode of a podcast. The episode id is its media id in the play queue; publishedAt is the
 * publication time in milliseconds since the epoch. Episodes go when their podcast is deleted.
 */
@Entity(
    tableName = "podcast_episodes",
    foreignKeys = [ForeignKey(
        entity = Podcast::class,
        parentColumns = ["id"],
        childColumns = ["podcastId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("podcastId")]
)
data class PodcastEpisode(
    @PrimaryKey val id: String,
    val podcastId: String,
    override val title: String?,
    val description: String?,
    override val audioUrl: String?,
    val imageUrl: String?,
    val duration: Long,
    val publishedAt: Long
) : AudioItem {
    /**
     * Always the non-null row id, so an episode's queue key stays fixed for as long as its row
     * exists.
     */
    override val mediaId: String
        get() = id
}
