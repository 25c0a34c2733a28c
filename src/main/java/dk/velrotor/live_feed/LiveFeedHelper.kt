/*
 * Routes a tapped live-feed item to one of three destinations: a Custom Tab, an external browser,
 * or LiveFeedDetailActivity. The choice depends on resource flags, the caller's
 * openItemsExternally flag and whether the URL is valid http. validateLiveFeedItem runs the
 * authenticate manager's check first, then hands off to openLiveFeedItem with shouldValidate set
 * to true. Every launch uses ContextHolder's context with FLAG_ACTIVITY_NEW_TASK. When pagerOpen
 * is set, the Interaction is told the new position, and the non-browser path starts no activity.
 */
package dk.velrotor.live_feed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.authenticate.ValidationSource
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.Logging

import dk.velrotor.live_feed.tabbaritem.LiveFeedDetailActivity

import java.io.Serializable

import javax.inject.Inject

/**
 * Interaction may be null, in which case pager position updates are skipped.
 */
class LiveFeedHelper(
    private val interaction: Interaction?,
    private val authenticateManager: AuthenticateManager
) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var navigator: Navigator

    private val appResources = ContextHolder.getInstance().appResources

    private fun openDetailActivity(
        item: FullRSS,
        position: Int,
        shouldValidate: Boolean,
        trackingSource: String,
        liveFeedItems: List<FullRSS>
    ) {
        // Starting an activity from a context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so it is added here.
        Intent(ContextHolder.getInstance().context, LiveFeedDetailActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("tracking_source", trackingSource)
            putExtra("extra_rss_guid", item.guid)
            // The cast selects the Serializable overload of putExtra, and it succeeds only when
            // the runtime list is Serializable, as ArrayList is.
            putExtra("extra_rss_list", liveFeedItems as Serializable)
            putExtra("position_livefeed_clicked", position)
            putExtra("livefeed_should_validate", shouldValidate)
        }.also { intent ->
            ContextHolder.getInstance().context.startActivity(intent)
        }
    }

    fun openLiveFeedItem(
        item: FullRSS,
        position: Int,
        openItemsExternally: Boolean,
        shouldValidate: Boolean,
        trackingSource: String,
        liveFeedItems: List<FullRSS>, 
        pagerOpen: Boolean = false
    ) {
        // The browser path needs at least one of the two flags plus a valid URL, and the == true
        // check treats a null result as false. For example, a kiosk flag of false,
        // openItemsExternally true and a valid URL takes the browser path.
        if(((appResources.getBoolean(R.bool.rss_cards_in_kiosk_opens_link)) || (openItemsExternally)) && (URLHelper.isValidHttpUrl(item.url) == true)){
            // load in browser
            try {
                TrackingUtilities.trackRSS(item)

                // A Custom Tab is used when the internal-link flag is set or the caller did not
                // ask for external opening. So openItemsExternally true with the internal flag
                // false gives a plain ACTION_VIEW intent.
                if((appResources.getBoolean(R.bool.rss_cards_in_kiosk_opens_internal_link)) || (openItemsExternally == false)) {
                    val customTabsIntent = CustomTabsIntent.Builder().build()
                    // Assigning flags replaces whatever flags the built intent already had.
                    customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    customTabsIntent.launchUrl(ContextHolder.getInstance().context, Uri.parse(item.url))
                } else {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    browserIntent.data = Uri.parse(item.url)
                    ContextHolder.getInstance().context.startActivity(browserIntent)
                }
            } catch (activityNotFoundException : ActivityNotFoundException)  {
                // open in detail activity
                openDetailActivity(item, position, shouldValidate, trackingSource, liveFeedItems)
            }
            // The item is marked read only on the browser path, including the detail fallback
            // there, and exceptions other than ActivityNotFoundException skip this step.
            item.hasBeenRead()
        } else {
            // open in detail activity
            if (pagerOpen == false) openDetailActivity(item, position, shouldValidate, trackingSource, liveFeedItems)
        }

        // This runs on both paths, so with pagerOpen and no valid browser route, only the pager
        // moves.
        if (pagerOpen){
            interaction?.updatePagerPosition(position)
        }
    }


    /**
     * If validateOrOpenLoginScreen throws, the item is not opened and the error is only logged.
     * Exceptions from openLiveFeedItem are caught the same way.
     */
    suspend fun validateLiveFeedItem(
        item: FullRSS,
        position: Int,
        openItemsExternally: Boolean,
        trackingSource: String,
        liveFeedItems: List<FullRSS>,
        pagerOpen: Boolean = false
    ) {
        try {
            val source = ValidationSource.LiveNews.source
            authenticateManager.validateOrOpenLoginScreen(source)
            // Passing true means a detail launch carries livefeed_should_validate as true.
            openLiveFeedItem(item, position, openItemsExternally, true, trackingSource, liveFeedItems, pagerOpen)
        } catch (e: Exception) {
            Logging.error(this, "Validate user failed on rssCardHelper click", e)
        }
    }

    /**
     * Lets the host that owns the pager follow the item that was opened.
     */
    interface Interaction {
        fun updatePagerPosition(position: Int)
    }

    /**
     * Returns the same AppResources instance read when the helper was constructed.
     */
    fun getAppResoures(): AppResources {
        return appResources
    }

}
