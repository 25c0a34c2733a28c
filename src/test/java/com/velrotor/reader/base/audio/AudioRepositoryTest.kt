/*
 * Serves one podcast feed from a MockWebServer and points content_server_base_url at it through
 * the component's volatile resources. It then checks that getPodcasts requests the expected path
 * and returns the single podcast with its episodes and their fields.
 */
package com.velrotor.reader.base.audio

import com.velrotor.reader.base.R

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioRepositoryTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun podcastFeedIsStoredAndGivenBackInOrder() {
        server.enqueue(MockResponse().setBody(FEED))
        server.start()
        // Set before the repository is built, so the repository sees the server's address.
        AppComponent.entryPoint.volatileResources().setString(R.string.content_server_base_url, server.url("/").toString())
        val repository = AppComponent.built<AudioRepository>("getAudioRepository")

        val podcasts = runBlocking { repository.getPodcasts("audio/podcasts", "feed.json").first() }

        // The request path is cache, then the folder, then the file name, placed under the base
        // URL.
        assertEquals("/cache/audio/podcasts/feed.json", server.takeRequest().path)
        val podcast = podcasts.single()
        assertEquals("Morning Talk", podcast.podcast.title)
        // ep-2 is both first in the feed and the newer episode, so this order holds for feed order
        // and for newest-first order alike.
        assertEquals(listOf("ep-2", "ep-1"), podcast.episodes.map { it.id })
        assertEquals("http://audio.example/ep-1.mp3", podcast.episodes[1].audioUrl)
        // The duration comes back as given in the feed, 1800, with no unit conversion.
        assertEquals(1800L, podcast.episodes[1].duration)
    }

    private companion object {
        const val FEED = """
            {"podcasts": [
              {"id": "talk", "title": "Morning Talk", "description": "Daily", "imageUrl": null, "episodes": [
                {"id": "ep-2", "title": "Episode 2", "description": "Second", "audioUrl": "http://audio.example/ep-2.mp3",
                 "imageUrl": null, "duration": 1200, "publishedAt": 1715760000000},
                {"id": "ep-1", "title": "Episode 1", "description": "First", "audioUrl": "http://audio.example/ep-1.mp3",
                 "imageUrl": null, "duration": 1800, "publishedAt": 1715673600000}
              ]}
            ]}
        """
    }
}
