/*
 * Fetches every video of a playlist by calling playlistItems one page at a time, with up to 50
 * items a page, and turns each page's JSON into YoutubeContentItem values. getYouTubeItems runs
 * the paging loop and handles all errors. parsePlaylistItems only maps one page body to items, and
 * it is called for each page before the next page token is read from the same body. All instances
 * share one OkHttpClient held in the companion object. A call blocks its thread for one round trip
 * per page.
 */
package dk.velrotor.youtube.util

import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.utils.Logging
import dk.velrotor.youtube.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Lists the videos of a YouTube playlist through the YouTube Data API's playlistItems endpoint.
 * The API base URL and the key are settings (youtube_api_base_url, google_developer_api_key).
 */
class YoutubeContentLoader(
    private val apiBaseUrl: String = ContextHolder.getInstance().appResources.getString(R.string.youtube_api_base_url),
    private val apiKey: String = ContextHolder.getInstance().appResources.getString(R.string.google_developer_api_key)
) {

    /**
     * Blocking: the playlist's videos in playlist order, or an empty list when the request or the
     * response fails.
     */
    fun getYouTubeItems(playlistId: String): List<YoutubeContentItem> {
        return try {
            val videos = ArrayList<YoutubeContentItem>()
            var pageToken: String? = null
            do {
                // trimEnd means a base URL given with or without a trailing slash gets exactly one
                // slash before playlistItems. A malformed base URL makes toHttpUrl throw, and the
                // catch below handles it.
                val url = (apiBaseUrl.trimEnd('/') + "/playlistItems").toHttpUrl().newBuilder()
                    .addQueryParameter("part", "snippet")
                    .addQueryParameter("maxResults", MAX_RESULTS.toString())
                    .addQueryParameter("playlistId", playlistId)
                    .addQueryParameter("key", apiKey)
                    .apply { pageToken?.let { addQueryParameter("pageToken", it) } }
                    .build()
                // The body is read before the status is checked. A failed status or a missing body
                // returns an empty list from the whole method at once, which also drops videos
                // already gathered from earlier pages.
                val page = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body?.string()
                    if (!response.isSuccessful || body == null) {
                        Logging.debug(this, "YouTube playlist $playlistId could not be loaded: HTTP ${response.code}")
                        null
                    } else {
                        body
                    }
                } ?: return emptyList()
                videos.addAll(parsePlaylistItems(page))
                // A missing or empty nextPageToken ends the loop. For example, a playlist of 120
                // videos takes three requests: 50, 50, then 20 items with no token.
                pageToken = JSONObject(page).optString("nextPageToken").takeIf { it.isNotEmpty() }
            } while (pageToken != null)
            videos
        } catch (e: Exception) {
            Logging.error(this, "YouTube playlist $playlistId could not be loaded", e)
            emptyList()
        }
    }

    /**
     * Maps items[].snippet to videos. An item without a video id is skipped; of the thumbnails
     * the widest is taken.
     */
    private fun parsePlaylistItems(json: String): List<YoutubeContentItem> {
        val items = JSONObject(json).optJSONArray("items") ?: return emptyList()
        val videos = ArrayList<YoutubeContentItem>(items.length())
        for (i in 0 until items.length()) {
            // Entries that aren't objects or have no snippet are skipped and don't count toward
            // anything.
            val snippet = items.optJSONObject(i)?.optJSONObject("snippet") ?: continue
            val videoId = snippet.optJSONObject("resourceId")?.optString("videoId").orEmpty()
            if (videoId.isEmpty()) continue

            // Keeps the first thumbnail found and replaces it only with one that is strictly
            // wider. A missing width counts as 0, and on equal widths the key met first in
            // iteration order wins.
            var thumbnail: JSONObject? = null
            snippet.optJSONObject("thumbnails")?.let { thumbnails ->
                for (size in thumbnails.keys()) {
                    val candidate = thumbnails.optJSONObject(size) ?: continue
                    if (thumbnail == null || candidate.optInt("width") > thumbnail!!.optInt("width")) {
                        thumbnail = candidate
                    }
                }
            }
            // title is null only when the key is absent. videoImageThumb is null when there is no
            // thumbnail or its url is empty, and in the no-thumbnail case both sizes are 0.
            videos.add(
                YoutubeContentItem(
                    title = if (snippet.has("title")) snippet.optString("title") else null,
                    videoId = videoId,
                    videoImageThumb = thumbnail?.optString("url")?.takeIf { it.isNotEmpty() },
                    videoImageThumbWidth = thumbnail?.optInt("width") ?: 0,
                    videoImageThumbHeight = thumbnail?.optInt("height") ?: 0
                )
            )
        }
        return videos
    }

    companion object {
        // The API's largest page.
        private const val MAX_RESULTS = 50
        /**
         * One client is shared by every loader, so OkHttp's connection pool and threads serve all
         * calls.
         */
        private val client = OkHttpClient()
    }
}
