/*
 * Reads the podcast feed file from the content server's cache through CacheApi, parses it into
 * podcasts with episodes and replaces the stored ones through PodcastDaoHelper, whose flow then
 * feeds the callers. Narrated articles come from the teasers of an issue and are remembered per
 * media id in process-wide maps. That lets getAudioItemForMediaId resolve a queued id either to
 * one of them or to a stored episode. A feed must load once through getPodcasts before
 * refreshPodcasts has anything to reload.
 */
package com.velrotor.reader.base.audio

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.model.NarratedArticle
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.model.room.Podcast
import com.velrotor.reader.base.model.room.PodcastEpisode
import com.velrotor.reader.base.model.room.relations.PodcastWithEpisodes
import com.velrotor.reader.base.network.api.CacheApi
import com.velrotor.reader.base.network.repository.TeaserRepository
import com.velrotor.reader.base.preferences.AudioPreferences
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Single access point for audio data: the podcasts of the podcast feed (a JSON file of the content
 * server's cache, stored in the Room database), the narrated articles of an issue, and the look-up
 * of a queued media id.
 *
 * The podcast feed is `{"podcasts": [podcast, ...]}`; a podcast is `{"id", "title", "description",
 * "imageUrl", "episodes": [episode, ...]}`, an episode `{"id", "title", "description", "audioUrl",
 * "imageUrl", "duration" (seconds), "publishedAt" (ms since the epoch)}`.
 */
class AudioRepository @Inject constructor(
    private val databaseHelper: DatabaseHelper,
    private val podcastDaoHelper: PodcastDaoHelper,
    private val appResources: AppResources,
    private val teaserRepository: TeaserRepository,
    private val cacheApi: CacheApi,
    val preferences: AudioPreferences,
) {

    /**
     * Loads the podcast feed at [directory]/[fileName] into the database, then emits the stored
     * podcasts with their episodes, again after every change. A failed load ends the flow with
     * its exception.
     */
    fun getPodcasts(directory: String, fileName: String): Flow<List<PodcastWithEpisodes>> = flow {
        // The feed is stored before the database flow is collected, so the first list already
        // holds it. A network or parse failure throws here, and nothing is emitted.
        loadPodcastFeed(directory, fileName)
        // Keeps the flow open for as long as the database flow runs. flowOn moves both the load
        // above and this collection to the IO dispatcher.
        emitAll(podcastDaoHelper.getPodcastsWithEpisodes())
    }.flowOn(Dispatchers.IO)

    /** The stored podcasts with their episodes, again after every change. */
    fun getStoredPodcasts(): Flow<List<PodcastWithEpisodes>> = podcastDaoHelper.getPodcastsWithEpisodes()

    /**
     * Loads the podcast feed that was loaded last in this app run again; false when there is none.
     */
    suspend fun refreshPodcasts(): Boolean {
        // lastFeed is set only after a feed was stored, so a feed whose first load failed is not
        // reloaded here. An exception of the reload reaches the caller instead of a result.
        val (directory, fileName) = lastFeed ?: return false
        withContext(Dispatchers.IO) { loadPodcastFeed(directory, fileName) }
        return true
    }

    private suspend fun loadPodcastFeed(directory: String, fileName: String) {
        // use closes the response body after it is read into a string, also when reading fails.
        val feed = cacheApi.getCachedFile(directory, fileName).use { it.string() }
        // The whole feed is parsed before anything is written, so a malformed podcast or episode
        // throws before the database is touched.
        podcastDaoHelper.updatePodcasts(parsePodcastFeed(feed))
        // Recorded last, so only a feed that was read, parsed and stored becomes the one
        // refreshPodcasts reloads.
        lastFeed = directory to fileName
    }

    /**
     * The queued item with this media id: a narrated article seen by this app run or a stored
     * podcast episode. Blocking (one row by its key), also on the main thread.
     */
    fun getAudioItemForMediaId(mediaId: String): AudioItem? =
        narratedArticles[mediaId] ?: podcastDaoHelper.getEpisode(mediaId)

    /** The narrated articles of an issue, once, on subscription. */
    fun getTeasersWithNarratedArticles(customer: String, catalog: Int): Flowable<List<NarratedArticle>> =
        Flowable.fromCallable {
            // runBlocking holds the subscribing thread until the teasers are loaded, so the work
            // runs on whatever thread the subscriber chose. The list is emitted once and the
            // Flowable completes.
            runBlocking { getTeasersWithNarratedArticlesCoroutine(customer, catalog) }
        }

    /** The narrated articles of the issue's teasers, in teaser order. */
    suspend fun getTeasersWithNarratedArticlesCoroutine(customer: String, catalog: Int): List<NarratedArticle> {
        // A teaser without narrated articles contributes none. Articles keep the order of their
        // teasers, then their order within each teaser.
        val articles = teaserRepository.getTeasersCoroutine(customer, catalog)
            .flatMap { it.narratedArticles ?: emptyList() }
        // Articles without a media id are returned but not registered, so the queue cannot resolve
        // them. A media id seen again replaces both its article and its issue, so the later issue
        // wins.
        articles.forEach { article ->
            article.mediaId?.let {
                narratedArticles[it] = article
                narratedArticleIssues[it] = customer to catalog
            }
        }
        return articles
    }

    /** Customer and catalog of the issue whose teasers listed the narrated article, if known. */
    fun getIssueOfNarratedArticle(mediaId: String): Pair<String, Int>? = narratedArticleIssues[mediaId]

    /**
     * The maps and lastFeed live in the companion, so every repository instance shares them and
     * they last as long as the process. The shown code only adds or replaces entries.
     */
    companion object {
        /**
         * Narrated articles by media id, so queued ones resolve in any repository instance.
         */
        private val narratedArticles = ConcurrentHashMap<String, NarratedArticle>()

        /**
         * Customer and catalog per media id, filled together with narratedArticles and read by
         * getIssueOfNarratedArticle.
         */
        private val narratedArticleIssues = ConcurrentHashMap<String, Pair<String, Int>>()

        /** Directory and file name of the podcast feed loaded last. */
        @Volatile
        private var lastFeed: Pair<String, String>? = null

        /**
         * Parses the whole feed eagerly. A missing podcasts or episodes array counts as empty,
         * while a missing id or an entry that is not an object throws JSONException. Example:
         * {"podcasts":[{"id":"a","episodes":[{"id":"e1","duration":600}]}]} gives podcast a with
         * one episode e1, podcastId a, duration 600 and publishedAt 0.
         */
        internal fun parsePodcastFeed(json: String): List<PodcastWithEpisodes> {
            val podcasts = JSONObject(json).optJSONArray("podcasts") ?: JSONArray()
            return (0 until podcasts.length()).map { index ->
                val podcastJson = podcasts.getJSONObject(index)
                val podcast = Podcast(
                    id = podcastJson.getString("id"),
                    title = podcastJson.optStringOrNull("title"),
                    description = podcastJson.optStringOrNull("description"),
                    imageUrl = podcastJson.optStringOrNull("imageUrl"),
                )
                val episodesJson = podcastJson.optJSONArray("episodes") ?: JSONArray()
                val episodes = (0 until episodesJson.length()).map { episodeIndex ->
                    val episode = episodesJson.getJSONObject(episodeIndex)
                    // Each episode carries its podcast's id so it points back at the podcast. A
                    // missing duration or publishedAt becomes 0 through optLong.
                    PodcastEpisode(
                        id = episode.getString("id"),
                        podcastId = podcast.id,
                        title = episode.optStringOrNull("title"),
                        description = episode.optStringOrNull("description"),
                        audioUrl = episode.optStringOrNull("audioUrl"),
                        imageUrl = episode.optStringOrNull("imageUrl"),
                        duration = episode.optLong("duration"),
                        publishedAt = episode.optLong("publishedAt"),
                    )
                }
                PodcastWithEpisodes(podcast, episodes)
            }
        }

        /**
         * isNull is true both for a missing key and for JSON null, so both give null instead of
         * optString's empty string. Any other value comes back as its string form, a number
         * included.
         */
        private fun JSONObject.optStringOrNull(name: String): String? =
            if (isNull(name)) null else optString(name)
    }
}
