/*
 * Sends tracking events to the trackers that setupTrackers creates by reflection, so events before
 * setup reach no one. Every event is dropped while the preference disallows tracking, and skipped
 * for trackers that are switched off. Session time runs from when this object is first used, or
 * from the last applicationStarted, to applicationStopped. Engagement time lives in one
 * EngagementDurationHandler at a time: starting an engagement stops the running one. An explicit
 * stop or the handler's idle timeout reports it once and clears the shared field.
 */
package com.velrotor.reader.base.tracking

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.FullRSS
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.tracking.util.ComScoreAnalyticsTracker
import com.velrotor.reader.base.tracking.util.ENGAGEMENT_TIMEOUT
import com.velrotor.reader.base.tracking.util.ERROR_INSTANTIATING_CLASS
import com.velrotor.reader.base.tracking.util.GET_INSTANCE
import com.velrotor.reader.base.tracking.util.ORIENTATION_LANDSCAPE
import com.velrotor.reader.base.tracking.util.ORIENTATION_PORTRAIT
import com.velrotor.reader.base.tracking.util.TNSTracker
import com.velrotor.reader.base.tracking.util.mapStringToModuleTitle
import com.velrotor.reader.base.utils.L

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fans every tracking event out to the registered [AbstractTracker]s, as long as the user allows
 * tracking ([AppPrefs.trackingEnabled]) and the tracker is switched on. The trackers are the
 * optional tracker classes named in TrackingNames and the app's CeleraOne tracker, created by
 * name; absent ones are skipped.
 * Also measures the session, and the time spent on an article (engagement), which ends after
 * [ENGAGEMENT_TIMEOUT] ms without user interaction.
 */
object TrackingUtilities {

    private const val TAG = "TrackingUtilities"

    /**
     * Tried in this order; a class that is already among the trackers is skipped, so calling setup
     * again adds no duplicates.
     */
    private val trackerClassNames = listOf(TNSTracker, ComScoreAnalyticsTracker, "de.jalderel.areader.tracker.CeleraOneTracker")

    /**
     * Iteration works on a snapshot, so adding or clearing trackers while an event is being sent
     * does not disturb that loop.
     */
    private val trackers = CopyOnWriteArrayList<AbstractTracker>()

    /**
     * Elapsed realtime in ms, so changes to the wall clock do not affect session lengths.
     */
    private var sessionStart = SystemClock.elapsedRealtime()

    /**
     * Set by trackEngagementStart and cleared by a stop or by the timeout. The Java getter is
     * renamed so it does not clash with getEngagementDurationHandler.
     */
    var engagementDurationHandler: EngagementDurationHandler? = null
        @JvmName("engagementDurationHandlerValue") get
        private set

    fun getEngagementDurationHandler(): EngagementDurationHandler? = engagementDurationHandler

    fun getTrackers(): List<AbstractTracker> = trackers

    fun clear() {
        // Afterwards events reach no tracker until setupTrackers creates them again.
        trackers.clear()
    }

    /**
     * Creates the trackers named in TrackingNames through their static `getInstance` (given the
     * context when it takes one). Does nothing while tracking is not allowed.
     */
    fun setupTrackers(context: Context) {
        if (!trackingAllowed()) {
            return
        }
        for (className in trackerClassNames) {
            if (trackers.any { it.javaClass.name == className }) {
                continue
            }
            try {
                // Takes the first public method with that name; a class without one throws
                // NoSuchElementException, which is logged below as an instantiation error.
                val getInstance = Class.forName(className).methods.first { it.name == GET_INSTANCE }
                // A one-parameter getInstance gets the Context, and any other is called with no
                // arguments; the null receiver works only for static methods.
                val tracker = if (getInstance.parameterTypes.size == 1) getInstance.invoke(null, context) else getInstance.invoke(null)
                // A result that is not an AbstractTracker fails this cast and is logged by the
                // generic catch.
                trackers.add(tracker as AbstractTracker)
            } catch (e: ClassNotFoundException) {
                L.d(TAG, "Tracker not in this app: $className")
            } catch (e: Exception) {
                L.e(TAG, ERROR_INSTANTIATING_CLASS + className, e)
            }
        }
    }

    private fun trackingAllowed(): Boolean = AppPrefs.instance().trackingEnabled

    /**
     * The preference is read on every event, so switching tracking off silences all trackers at
     * once without removing them.
     */
    private inline fun forEachTracker(event: (AbstractTracker) -> Unit) {
        if (!trackingAllowed()) {
            return
        }
        for (tracker in trackers) {
            if (tracker.isTrackingEnabled) {
                event(tracker)
            }
        }
    }

    fun applicationStarted(firstUpdate: Boolean, startingMethods: AbstractTracker.StartingMethods, isAppUpdated: Boolean) {
        sessionStart = SystemClock.elapsedRealtime()
        forEachTracker { it.applicationStarted(firstUpdate, startingMethods, isAppUpdated) }
    }

    fun applicationStopped() {
        // Example: started at 10000 ms and stopped at 70000 ms reports 60000 ms.
        val duration = SystemClock.elapsedRealtime() - sessionStart
        forEachTracker { it.applicationStopped(duration) }
    }

    fun applicationDestroyed() {
        forEachTracker { it.applicationDestroyed() }
    }

    fun userLoginChanged() {
        forEachTracker { it.userLoginChanged() }
    }

    fun trackLogin(provisional: ProvisionalItem?, method: AbstractTracker.LoginMethod, success: Boolean) {
        forEachTracker { it.trackLogin(provisional, method, success) }
    }

    fun trackLogout() {
        forEachTracker { it.trackLogout() }
    }

    fun trackScreenOpening(screenName: String) {
        forEachTracker { it.trackScreenOpening(screenName) }
    }

    /**
     * Starts the engagement with [article] (ending a running one first). Without a catalog the
     * article's own catalog is used; with neither nothing is tracked.
     */
    fun trackEngagementStart(source: String?, catalog: Catalog?, article: Article, zoomMethod: AbstractTracker.ZoomMethod) {
        // The previous engagement is stopped and reported against its own article before anything
        // else, even if this call then returns early.
        trackEngagementStop(null)
        val articleCatalog = catalog ?: article.catalog ?: return
        // Read from the held context's current configuration, so it is the orientation at the
        // moment the engagement starts.
        val orientation = if (ContextHolder.getInstance().context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ORIENTATION_LANDSCAPE
        } else {
            ORIENTATION_PORTRAIT
        }
        // The idle timer is armed right away; resetEngagementTimer must be called on each
        // interaction, or the engagement ends after ENGAGEMENT_TIMEOUT.
        engagementDurationHandler = EngagementDurationHandler(article).also { it.resetEngagementTimer() }
        forEachTracker { it.trackEngagementStart(source, orientation, articleCatalog, article, zoomMethod) }
    }

    /** Ends the running engagement, if any, and reports its duration. */
    fun trackEngagementStop(article: Article?) {
        val handler = engagementDurationHandler ?: return
        // Cleared before stopping, so the timeout runnable's identity check fails and it cannot
        // report this engagement a second time.
        engagementDurationHandler = null
        // Measured up to now, not to the last interaction as the timeout does.
        val duration = handler.stop()
        // The given article is used when there is one; null, as passed by trackEngagementStart,
        // falls back to the handler's own article.
        forEachTracker { it.trackEngagementStop(article ?: handler.article, duration) }
    }

    fun trackingModuleInteraction(moduleName: String, moduleType: String) {
        forEachTracker { it.trackModuleInteraction(moduleName, mapStringToModuleTitle(moduleType)) }
    }

    fun trackSearch(catalog: Catalog?, query: String, action: AbstractTracker.Action, resultsCount: Int) {
        forEachTracker { it.trackSearch(catalog, query, action, resultsCount) }
    }

    fun trackRSS(item: FullRSS) {
        forEachTracker { it.trackRSS(item) }
    }

    fun trackBookmarkedArticle(catalog: Catalog?, article: Article, type: AbstractTracker.Type, kind: String) {
        forEachTracker { it.trackBookmarkedArticle(catalog, article, type, kind) }
    }

    fun trackDeletePublication(catalog: Catalog, automatic: Boolean) {
        forEachTracker { it.trackDeletePublication(catalog, automatic) }
    }

    internal fun trackPublicationOpening(catalog: Catalog, source: String?) {
        forEachTracker { it.trackPublicationOpening(catalog, source) }
    }

    internal fun trackPublicationClosed(catalog: Catalog, duration: Long) {
        forEachTracker { it.trackPublicationClosed(catalog, duration) }
    }

    /**
     * Measures the time spent on one article. Each user interaction restarts the idle timer
     * ([resetEngagementTimer]); when it runs out the engagement ends, counted up to the last
     * interaction.
     */
    class EngagementDurationHandler internal constructor(internal val article: Article) {
        /**
         * The timeout is posted to the main thread, so it runs there whichever thread armed it.
         */
        private val handler = Handler(Looper.getMainLooper())
        private val start = SystemClock.elapsedRealtime()
        private var lastInteraction = start
        private val timeout = Runnable {
            // Only the handler that is still current reports; one that was replaced or stopped
            // stays silent.
            if (engagementDurationHandler === this) {
                engagementDurationHandler = null
                // Example: with the last interaction 20000 ms after the start, 20000 ms is
                // reported even though the timeout fires later.
                val duration = lastInteraction - start
                forEachTracker { it.trackEngagementStop(article, duration) }
            }
        }

        fun resetEngagementTimer() {
            lastInteraction = SystemClock.elapsedRealtime()
            // Removing the pending timeout before posting keeps at most one timeout queued per
            // handler.
            handler.removeCallbacks(timeout)
            handler.postDelayed(timeout, ENGAGEMENT_TIMEOUT)
        }

        internal fun stop(): Long {
            // Cancels the idle timeout so that it cannot also report this engagement.
            handler.removeCallbacks(timeout)
            return SystemClock.elapsedRealtime() - start
        }
    }
}
