/*
 * YoutubeContentLoader is run against a MockWebServer standing in for the YouTube Data API, given
 * the server's base URL and a key. getYouTubeItems is called with a playlist id. The tests cover
 * the request's path and query and the mapping of each snippet to a YoutubeContentItem. They also
 * cover following nextPageToken to a second request, and an error status giving an empty list.
 */
package dk.velrotor.youtube.util

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YoutubeContentLoaderTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun playlistOfTwoVideosIsListedInOrderWithTheirWidestThumbnails() {
        server.enqueue(MockResponse().setBody(PLAYLIST_JSON))
        // The base URL ends in a slash so that playlistItems resolves under /youtube/v3/.
        val loader = YoutubeContentLoader(server.url("/youtube/v3/").toString(), "test-key")

        // The call runs directly on the test thread, with the response already queued.
        val videos = loader.getYouTubeItems("PL123")

        val request = server.takeRequest()
        assertEquals("/youtube/v3/playlistItems", request.requestUrl!!.encodedPath)
        assertEquals("PL123", request.requestUrl!!.queryParameter("playlistId"))
        assertEquals("test-key", request.requestUrl!!.queryParameter("key"))
        assertEquals("snippet", request.requestUrl!!.queryParameter("part"))
        // vid1 offers default at 120x90, medium at 320x180 and high at 480x360; high is the
        // widest, though it is not last in the JSON. vid2 has only default, so that one is taken.
        assertEquals(
            listOf(
                YoutubeContentItem("First video", "vid1", "http://img/vid1/hq.jpg", 480, 360),
                YoutubeContentItem("Second video", "vid2", "http://img/vid2/default.jpg", 120, 90)
            ),
            videos
        )
    }

    @Test
    fun playlistOfTwoPagesIsListedWhole() {
        // Replacing the first brace adds nextPageToken to the top object, so the first page
        // announces a second one.
        server.enqueue(MockResponse().setBody(PLAYLIST_JSON.replaceFirst("{", """{"nextPageToken": "page2",""")))
        // The third video has no thumbnails; only its id is checked below.
        server.enqueue(MockResponse().setBody("""{"items": [{"snippet": {"title": "Third video", "resourceId": {"videoId": "vid3"}, "thumbnails": {}}}]}"""))

        val videos = YoutubeContentLoader(server.url("/youtube/v3/").toString(), "k").getYouTubeItems("PL123")

        assertEquals(listOf("vid1", "vid2", "vid3"), videos.map { it.videoId })
        // The first request is taken off the queue so the next takeRequest returns the second
        // page's.
        server.takeRequest()
        // The second request must pass the first page's token as pageToken.
        assertEquals("page2", server.takeRequest().requestUrl!!.queryParameter("pageToken"))
    }

    @Test
    fun failedRequestGivesAnEmptyList() {
        server.enqueue(MockResponse().setResponseCode(403))

        // A 403 status yields an empty list, and no exception reaches the test.
        assertTrue(YoutubeContentLoader(server.url("/youtube/v3/").toString(), "k").getYouTubeItems("PL123").isEmpty())
    }

    private companion object {
        const val PLAYLIST_JSON = """
            {"kind": "youtube#playlistItemListResponse", "items": [
              {"snippet": {"title": "First video", "resourceId": {"kind": "youtube#video", "videoId": "vid1"},
                "thumbnails": {
                  "default": {"url": "http://img/vid1/default.jpg", "width": 120, "height": 90},
                  "high": {"url": "http://img/vid1/hq.jpg", "width": 480, "height": 360},
                  "medium": {"url": "http://img/vid1/mq.jpg", "width": 320, "height": 180}}}},
              {"snippet": {"title": "Second video", "resourceId": {"kind": "youtube#video", "videoId": "vid2"},
                "thumbnails": {"default": {"url": "http://img/vid2/default.jpg", "width": 120, "height": 90}}}}
            ]}
        """
    }
}
