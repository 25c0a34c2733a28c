package com.velrotor.reader.base.model.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A podcast of the podcast feed; its episodes are PodcastEpisode rows with its id as podcastId.
 */
@Entity(tableName = "podcasts")
data class Podcast(
    @PrimaryKey val id: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?
)
