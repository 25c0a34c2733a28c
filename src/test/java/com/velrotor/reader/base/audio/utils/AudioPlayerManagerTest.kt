/*
 * Drives the app's AudioPlayerManager with two episodes of one podcast, which setUp saves to the
 * database and queues, and records what the helper's status callback reports. Each report is a
 * pair of playing flag and media id, and removals are collected by media id. One test checks that
 * next moves to ep-2 and leaves the queue unchanged. The other ends each track through
 * helper.onTrackEnded and expects both episodes to leave the queue and playback to stop with
 * nowPlaying null.
 */
package com.velrotor.reader.base.audio.utils

import com.velrotor.reader.base.audio.AppComponent
import com.velrotor.reader.base.audio.AudioPlayerHelper
import com.velrotor.reader.base.audio.AudioPlayerStatusCallback
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes

import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioPlayerManagerTest {

    private val server = MockWebServer()
    private val reports = mutableListOf<Pair<Boolean, String?>>()
    private val removed = mutableListOf<String?>()
    private lateinit var manager: AudioPlayerManager
    private lateinit var helper: AudioPlayerHelper
    private lateinit var episodes: List<PodcastEpisode>

    @Before
    fun setUp() {
        server.start()
        episodes = listOf("ep-1", "ep-2").map {
            // The audio URLs point at the local mock server.
            PodcastEpisode(it, "talk", "Title $it", null, server.url("/$it.mp3").toString(), null, 60, 0)
        }
        runBlocking {
            AppComponent.provided<PodcastDaoHelper>("podcastDaoHelperProvider")
                .updatePodcasts(listOf(PodcastWithEpisodes(Podcast("talk", "Talk", null, null), episodes)))
        }
        manager = AppComponent.entryPoint.audioPlayerManager()
        helper = AppComponent.provided("audioPlayerHelperProvider")
        // The listener is set before anything is queued or played, so every report is captured.
        helper.setAudioPlayerStatusCallbackListener(object : AudioPlayerStatusCallback {
            override fun removeFromQueu(audioItem: AudioItem) {
                removed.add(audioItem.mediaId)
            }

            override fun isPlayingNow(playing: Boolean, currentAudioItem: AudioItem?) {
                reports.add(playing to currentAudioItem?.mediaId)
            }
        })
        // Queued in the order ep-1, ep-2, and both tests rely on that order.
        episodes.forEach { manager.addToQueue(it, AudioTrackingSource.PodcastOverview) }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun nextPlaysTheFollowingQueuedItem() {
        runBlocking { manager.playAudioItem(episodes[0], AudioTrackingSource.PodcastOverview, null) }
        assertEquals(true to "ep-1", reports.last())

        assertTrue(manager.next())

        assertEquals("ep-2", manager.nowPlaying?.mediaId)
        assertEquals(true to "ep-2", reports.last())
        // next keeps the item that was playing in the queue. Only a finished track is removed.
        assertEquals(listOf("ep-1", "ep-2"), manager.getQueue().map { it.mediaId })
    }

    @Test
    fun finishedItemLeavesTheQueueAndTheQueueEndStopsPlayback() {
        runBlocking { manager.playAudioItem(episodes[0], AudioTrackingSource.PodcastOverview, null) }

        // Ending ep-1 removes it and starts ep-2. Ending ep-2, the last item, empties the queue
        // and reports not playing with ep-2 as the item.
        helper.onTrackEnded!!.invoke(episodes[0])
        assertEquals(true to "ep-2", reports.last())
        helper.onTrackEnded!!.invoke(episodes[1])

        assertEquals(listOf("ep-1", "ep-2"), removed)
        assertEquals(false to "ep-2", reports.last())
        assertNull(manager.nowPlaying)
        assertTrue(manager.getQueue().isEmpty())
    }
}
