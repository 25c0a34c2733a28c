package com.velrotor.reader.base.model.room.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode

/**
 * A podcast with all its stored episodes, as Room loads it in one query.
 */
data class PodcastWithEpisodes(
    @Embedded val podcast: Podcast,
    @Relation(parentColumn = "id", entityColumn = "podcastId")
    val episodes: List<PodcastEpisode>
)
