package com.velrotor.reader.base.navigator

import android.app.Application
import android.content.Intent

import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.base.utils.android.SystemUtil

import java.io.Serializable

/**
 * Starts the app's screens from the application context, so it works from services and helpers
 * that hold no activity. Each screen gets the extras it reads.
 */
class Navigator(private val application: Application) {

    /**
     * The caller fills the spread extras (catalog, provisional, page, search result set,
     * tracking source); this only sets the component.
     */
    fun startSpreadActivity(intent: Intent) {
        intent.setClassName(application, SPREAD_ACTIVITY)
        start(intent)
    }

    fun startDynamicArticleActivity(catalog: Catalog, articleRefID: String?, source: PublicationTrackingSource) {
        start(articleIntent(catalog, source).putExtra(EXTRA_ARTICLE_REF, articleRefID))
    }

    /**
     * Without a reference the article view opens the catalog's first article.
     */
    fun startDynamicArticleActivityNoRefId(catalog: Catalog, source: PublicationTrackingSource) {
        start(articleIntent(catalog, source))
    }

    /**
     * The bookmarked articles are passed along for paging unless they are too large for an
     * intent; then only the opened article is.
     */
    fun startDynamicArticleFromBookmarks(article: Article, bookmarkedArticles: List<Article>) {
        val articles = ArrayList(bookmarkedArticles)
        val passed = if (SystemUtil.sizeof(articles) < MAX_EXTRA_BYTES) articles else arrayListOf(article)
        start(
            screen(ARTICLE_ACTIVITY)
                .putExtra(EXTRA_CUSTOMER, article.customer)
                .putExtra(EXTRA_FOLDER, article.folderID)
                .putExtra(EXTRA_CATALOG_ID, article.catalogNumber)
                .putExtra(EXTRA_ARTICLE_REF, article.refID)
                .putExtra(EXTRA_TRACKING_SOURCE, BOOKMARKS_TRACKING_SOURCE)
                .putExtra(EXTRA_BOOKMARK, true)
                .putExtra(EXTRA_ARTICLES, passed as Serializable)
        )
    }

    /**
     * Opens the kiosk through the deep-link "show" action with the search module as target; the
     * query goes along for the search field. Without a title the kiosk's first title is shown, as the
     * "show" action needs one.
     */
    fun startSearchModule(query: String, title: String?) {
        start(
            screen(MAIN_ACTIVITY)
                .putExtra(DEEPLINK_ACTION, DEEPLINK_ACTION_SHOW)
                .putExtra(DEEPLINK_TITLE, title ?: UserConfig.getTitlesFromFirstKiosk().firstOrNull() ?: "")
                .putExtra(DEEPLINK_GOTO, DEEPLINK_GOTO_SEARCH)
                .putExtra(DEEPLINK_QUERY, query)
        )
    }

    /**
     * Restarts the main screen on the tab at [index]; the screen reads the tab in onCreate.
     */
    fun startNavigateToTabbarItem(index: Int) {
        start(
            screen(MAIN_ACTIVITY)
                .putExtra(EXTRA_TAB_BAR_ITEM, index)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    /**
     * The login and buy screen, showing the issue that asked for it and the reason, when known.
     */
    fun startLoginBuyActivity(provisional: ProvisionalItem?, errorMessage: String?) {
        start(
            screen(LOGIN_BUY_ACTIVITY)
                .putExtra(EXTRA_LOGIN_PROVISIONAL, provisional)
                .putExtra(EXTRA_LOGIN_ERROR, errorMessage)
        )
    }

    fun startAudioQueueActivity() {
        start(screen(AUDIO_QUEUE_ACTIVITY))
    }

    /** The audio queue screen, for a notification to open. */
    fun audioQueueIntent(): Intent = screen(AUDIO_QUEUE_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun startPodcastOverviewActivity(podcastId: String) {
        start(screen(PODCAST_OVERVIEW_ACTIVITY).putExtra(EXTRA_PODCAST_ID, podcastId))
    }

    private fun articleIntent(catalog: Catalog, source: PublicationTrackingSource): Intent =
        screen(ARTICLE_ACTIVITY)
            .putExtra(EXTRA_CUSTOMER, catalog.customer)
            .putExtra(EXTRA_FOLDER, catalog.folderId)
            .putExtra(EXTRA_CATALOG_ID, catalog.catalog)
            .putExtra(EXTRA_TRACKING_SOURCE, source.source)
            .putExtra(EXTRA_PUBLICATION_TRACKING_SOURCE, source.source)

    private fun screen(className: String): Intent = Intent().setClassName(application, className)

    private fun start(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
    }

    companion object {
        // The screens live in the app and feature packages, so they are named rather than imported.
        private const val SPREAD_ACTIVITY = "com.velrotor.reader.SpreadActivity"
        private const val ARTICLE_ACTIVITY = "com.velrotor.reader.ArticleContentActivity"
        private const val LOGIN_BUY_ACTIVITY = "com.velrotor.reader.ui.LoginBuyActivity"
        private const val MAIN_ACTIVITY = "dk.velrotor.news_modules.UniverseActivity"
        private const val AUDIO_QUEUE_ACTIVITY = "com.velrotor.reader.audio.universe.queue.AudioQueueActivity"
        private const val PODCAST_OVERVIEW_ACTIVITY = "com.velrotor.reader.audio.universe.overview.PodcastOverviewActivity"

        const val EXTRA_PODCAST_ID = "com.velrotor.reader.podcast_id"
        const val EXTRA_TAB_BAR_ITEM = "extra_tab_bar_item"
        const val EXTRA_LOGIN_PROVISIONAL = "loginbuy.provisional_key"
        const val EXTRA_LOGIN_ERROR = "error_login_key"

        const val EXTRA_CUSTOMER = "extra_customer"
        const val EXTRA_FOLDER = "extra_folder"
        const val EXTRA_CATALOG_ID = "extra_catalog_id"
        const val EXTRA_ARTICLE_REF = "extra_article_ref"
        const val EXTRA_ARTICLES = "extra_articles"
        const val EXTRA_BOOKMARK = "extra_bookmark"
        const val EXTRA_TRACKING_SOURCE = "tracking_source"
        const val EXTRA_PUBLICATION_TRACKING_SOURCE = "publication_tracking_source"
        private const val BOOKMARKS_TRACKING_SOURCE = "Bookmarks"

        /** Serialized size above which a list is not put into an intent (Binder limit). */
        private const val MAX_EXTRA_BYTES = 300000

        // Deep-link extras as the main screen's deep-link parser reads them.
        private const val DEEPLINK_ACTION = "argument"
        private const val DEEPLINK_ACTION_SHOW = "show"
        private const val DEEPLINK_TITLE = "title"
        private const val DEEPLINK_GOTO = "goto"
        private const val DEEPLINK_GOTO_SEARCH = "search"
        private const val DEEPLINK_QUERY = "query"
    }
}
