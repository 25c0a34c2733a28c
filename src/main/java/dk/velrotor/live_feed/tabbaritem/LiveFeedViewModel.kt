/*
 * Wraps one feed fetch in a cold flow; the fetch runs each time the flow is collected.
 */
package dk.velrotor.live_feed.tabbaritem

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velrotor.reader.base.model.FullRSS
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LiveFeedViewModel(application: Application): AndroidViewModel(application) {

    suspend fun getRssItems(url: String): Flow<List<FullRSS>> {
        return flow {
            // A failed fetch is caught here, so the flow completes without emitting anything and
            // the fragment's progress bar stays visible.
            val fullRSS = runCatching { FullRSS.getFullRSSItems(url) }
            if (fullRSS.isSuccess) {
                emit(fullRSS.getOrThrow().fullRSSItems)
            }
        }
    }
}
