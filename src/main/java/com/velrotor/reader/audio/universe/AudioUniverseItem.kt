/*
 * Models the two row kinds of the audio universe lists over stored podcast data: an episode card
 * that keeps its podcast, and a plain podcast row. The sealed parent fixes a string itemId per
 * row, and each subclass's equals decides whether a row with the same id has new content.
 */
package com.velrotor.reader.audio.universe

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.audio.AudioViews
import com.velrotor.reader.base.audio.player.PodcastModuleClicks
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes

/**
 * Rows of the audio universe lists. Each item forwards its clicks to the listeners it was built
 * with.
 */
sealed class AudioUniverseItem {

    /** Identity of the row for the list diff. */
    abstract val itemId: String

    /** An episode card of the podcast module, newest first by [sortKey]. */
    class PodcastModuleItem(
        val podcastWithEpisodes: PodcastWithEpisodes,
        val episode: PodcastEpisode,
        private val appResources: AppResources,
        private val podcastModuleClicks: PodcastModuleClicks,
        private val listener: AudioUniverseListClickListener,
    ) : AudioUniverseItem() {
        val podcast: Podcast
            get() = podcastWithEpisodes.podcast

        override val itemId: String
            get() = episode.id

        /** Publication time of the episode. */
        val sortKey: Long
            get() = episode.publishedAt

        /**
         * Formatted again on every read from the episode duration; nothing is cached.
         */
        val durationText: String
            get() = AudioViews.formatDuration(appResources, episode.duration)

        fun onPlayClick() = podcastModuleClicks.onPlayPodcastModuleClicked(episode)

        fun onPodcastClick() = listener.onPodcastClick(podcast)

        /**
         * Equal only when both podcast and episode match; since that needs equal episodes, hashing
         * the episode alone keeps equal items at equal hashes.
         */
        override fun equals(other: Any?): Boolean =
            other is PodcastModuleItem && other.podcast == podcast && other.episode == episode

        override fun hashCode(): Int = episode.hashCode()
    }

    /** A podcast row of the audio universe screen. */
    class PodcastItem(
        val podcastWithEpisodes: PodcastWithEpisodes,
        private val listener: AudioUniverseListClickListener,
    ) : AudioUniverseItem() {
        override val itemId: String
            get() = podcastWithEpisodes.podcast.id

        fun onClick() = listener.onPodcastClick(podcastWithEpisodes.podcast)

        /**
         * Compares the podcast together with its whole episode list, so a new or changed episode
         * makes the row unequal while itemId, the podcast id, stays the same.
         */
        override fun equals(other: Any?): Boolean =
            other is PodcastItem && other.podcastWithEpisodes == podcastWithEpisodes

        override fun hashCode(): Int = podcastWithEpisodes.hashCode()
    }
}
