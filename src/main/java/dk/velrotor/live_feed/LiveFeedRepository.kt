/*
 * Fetches live-feed items by first enriching the URL through URLHelper, then running the FullRSS
 * fetch on the IO dispatcher and returning its fullRSSItems list.
 */
package dk.velrotor.live_feed

import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.network.URLHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveFeedRepository {

    suspend fun getLiveFeedItems(urlLiveFeed: String): MutableList<FullRSS>{
        val urlEnriched = URLHelper.enrichUrl(urlLiveFeed)
        val itemsList = withContext(Dispatchers.IO) {
            FullRSS.getFullRSSItems(urlEnriched)
        }
        return itemsList.fullRSSItems
    }

}
