/*
 * Defines the event callbacks that trackers implement, together with the enums passed as their
 * arguments. Every callback is empty, so a subclass overrides only the events it reports. Each
 * overload that takes a source falls back to the one without it, so a tracker that ignores sources
 * still receives those events. The enabled flag is only stored here; the event methods do not
 * check it themselves.
 */
package com.velrotor.reader.base.tracking;

import androidx.annotation.Nullable;

import com.velrotor.reader.base.model.Ad;
import com.velrotor.reader.base.model.Article;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Enrichment;
import com.velrotor.reader.base.model.FullRSS;
import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.model.Section;

/**
 * Base of the analytics trackers that {@link TrackingUtilities} feeds. Every event method does
 * nothing here, so a tracker overrides only the events it reports. A tracker switched off with
 * {@link #enableTracking(boolean)} gets no more events.
 */
public abstract class AbstractTracker {

    public enum ZoomMethod { Click, Pinch, DoubleTap }

    public enum LoginMethod { Subscription, Username, Voucher }

    public enum Type { Article, Page, Publication }

    public enum StartingMethods { Launcher, Notification, Deeplink }

    /**
     * Each constant carries a fixed lower-case label, read through getText rather than name(); for
     * example, Cloud gives "cloud".
     */
    public enum Action {
        Current("current"), Cloud("cloud"), Local("local");

        private final String text;

        Action(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * A tracker counts as enabled until enableTracking(false) is called.
     */
    private boolean trackingEnabled = true;

    public void enableTracking(boolean enabled) {
        trackingEnabled = enabled;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    /** Re-reads what the tracker knows about the user, after a login change. */
    public void reinitialize() {
    }

    /** What the debug screen shows about this tracker. */
    public String getTrackerClassInformation() {
        // Defaults to the fully qualified class name; a subclass can override it to show more.
        return getClass().getName();
    }

    public void applicationStarted(boolean firstUpdate, StartingMethods startingMethods, boolean isAppUpdated) {
    }

    /** @param duration length of the session in milliseconds */
    public void applicationStopped(long duration) {
    }

    public void applicationDestroyed() {
    }

    public void userLoginChanged() {
    }

    public void trackLogin(@Nullable ProvisionalKt.ProvisionalItem provisional, LoginMethod method, boolean success) {
    }

    public void trackLogout() {
    }

    public void trackScreenOpening(String screenName) {
    }

    public void trackEngagementStart(String orientation, Catalog catalog, Article article, ZoomMethod zoomMethod) {
    }

    /** Engagement start with the place the article was opened from; by default the same as without it. */
    public void trackEngagementStart(@Nullable String source, String orientation, Catalog catalog, Article article, ZoomMethod zoomMethod) {
        // A subclass that overrides only the four-argument version still receives calls made with
        // a source, with the source dropped.
        trackEngagementStart(orientation, catalog, article, zoomMethod);
    }

    /** @param duration time spent on the article in milliseconds */
    public void trackEngagementStop(Article article, long duration) {
    }

    public void trackModuleInteraction(String moduleName, String moduleType) {
    }

    public void trackSearch(Catalog catalog, String searchString, Action action, int resultsCount) {
    }

    public void trackRSS(FullRSS item) {
    }

    public void trackBookmarkedArticle(@Nullable Catalog catalog, Article article, Type type, String kind) {
    }

    public void trackDeletePublication(Catalog catalog, boolean automatic) {
    }

    public void trackPublicationOpening(Catalog catalog) {
    }

    /** Publication opening with the place it was opened from; by default the same as without it. */
    public void trackPublicationOpening(Catalog catalog, @Nullable String source) {
        // The same fallback as trackEngagementStart: the source is dropped unless a subclass
        // overrides this overload.
        trackPublicationOpening(catalog);
    }

    /** @param duration reading time in milliseconds */
    public void trackPublicationClosed(Catalog catalog, long duration) {
    }

    public void trackAd(Catalog catalog, Ad ad, Article article, int page) {
    }

    /**
     * Catalog and article may be null here, unlike in trackAd, so an override must check them
     * before use.
     */
    public void trackAdClicked(@Nullable Catalog catalog, Ad ad, @Nullable Article article, long durationMillis) {
    }

    public void trackDownload(Catalog catalog, String title, boolean free) {
    }

    public void trackHotspot(Catalog catalog, Enrichment enrichment) {
    }

    public void trackHotspotClicked(@Nullable Catalog catalog, Enrichment enrichment) {
    }

    public void trackPage(Catalog catalog, Section section, int page) {
    }
}
