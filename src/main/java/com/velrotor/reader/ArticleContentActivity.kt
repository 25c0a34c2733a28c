/*
 * Shows one publication's articles in a WebView that renders them from a downloaded HTML templates
 * file, and keeps the page in step with native audio, bookmarks, sharing, dark mode and engagement
 * tracking. Once the page finishes loading, the native side posts JavaScript object messages into
 * it through window.postMessage in a fixed order: options, content, dark mode, then playlist,
 * bookmark and audio state and the ref id to show. The page answers through JsBridge.postMessage,
 * which dispatches on a "type" field to methods of this activity. Those methods share the articles
 * and bookmarkedarticles lists (searched by getArticle), articleRef (the target of the audio
 * dialog) and trackedArticleRef (the article whose engagement is being timed). onCreate installs
 * the WebViewClient before loadArticles starts the page load, so the message sequence always runs
 * against a configured client.
 */
package com.velrotor.reader

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.MaterialToolbar
import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.audio.AudioPlayerStatusCallback
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.AudioTrackingSource
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.NarratedArticle
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.model.room.AudioItem
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.tracking.AbstractTracker
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.tracking.SpreadTrackerHelper
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.ArticleDataHolder
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.android.SystemUtil
import com.velrotor.reader.base.utils.storage.Storage
import com.velrotor.reader.ui.WebActivity
import com.velrotor.reader.ui.share.ShareAction
import com.velrotor.reader.ui.share.ShareDialog
import dk.velrotor.bookmarks.BookmarkUtility

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that hosts the article WebView; it is started with extras naming the customer, catalog,
 * folder, article ref, an optional article list and a tracking source.
 */
class ArticleContentActivity : BaseKtActivity() {

    private lateinit var progressBar: ProgressBar
    private lateinit var updateGoogleLayout: LinearLayout
    private lateinit var updateGoogleTitleView: TextView
    private lateinit var updateGoogleDescriptionView: TextView
    private lateinit var updateGoogleLinkView: TextView
    /**
     * Set just before handleFailedSwipe restarts the activity, so that repeated swipe reports
     * arriving before finish() takes effect start only one restart.
     */
    private var switchingArticle = false

    /**
     * Customer, catalog number, folder and article ref come from the intent extras, with saved
     * instance state used only as the default when an extra is absent.
     */
    protected var customer: String? = null
    protected var catalogId = 0
    protected var articleRef: String? = null
    protected var folder: String? = null
    private var trackingSource: String? = null
    private var publicationTrackingSource: String? = null
    protected var isBookmark = false
    protected var fromTeaser = false
    protected var catalog: Catalog? = null
    /**
     * Internal so that code outside the class can reach the page, for example through
     * sendMessageToWebView.
     */
    internal var webView: WebView? = null
    private var audioDialog: LinearLayout? = null

    private var dialogBackground: Drawable? = null
    private var darkDialogBackground: Drawable? = null
    private var dialogPartBackground: Drawable? = null
    private var dialogPartDarkBackground: Drawable? = null

    private var audioDialogTitle: TextView? = null
    private var audioDialogCloseButton: ImageButton? = null
    private var playAudioButton: RelativeLayout? = null
    private var addToPlaylistButton: RelativeLayout? = null
    private var playAudioText: TextView? = null
    private var addToPlaylistText: TextView? = null

    /**
     * Articles rendered in the page; in "Bookmarks" mode loadArticles narrows this to the current
     * customer and catalog.
     */
    protected var articles: MutableList<Article> = mutableListOf()
    /**
     * Full bookmark list in "Bookmarks" mode, used for swipe navigation, for restarts and as the
     * second place getArticle searches.
     */
    protected var bookmarkedarticles: MutableList<Article> = mutableListOf()

    /**
     * Ref of the article whose engagement is currently tracked; an empty string means none.
     */
    private var trackedArticleRef: String = ""

    /**
     * Holds "article_darkmode" and "article_fontsize"; it is read from ContextHolder's context
     * when the activity is constructed, before onCreate runs.
     */
    private val articlePreferences: SharedPreferences = ContextHolder.getInstance().context.getSharedPreferences("article_preferences", Context.MODE_PRIVATE)

    companion object {
        // A WebView whose user agent reports a Chrome major version below this shows the update
        // panel in loadArticles.
        private const val MIN_CHROME_VERSION = 54
    }

    /**
     * Alias of lifecycleScope, so coroutines launched through it are cancelled when the activity
     * is destroyed.
     */
    private val coroutineScope: LifecycleCoroutineScope = lifecycleScope

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // intent.extras!! makes extras mandatory; if "extra_customer" is missing from the intent,
        // the saved state value or "" is used instead.
        customer = intent.extras!!.getString("extra_customer", savedInstanceState?.getString("extra_customer", "") ?: "")
        folder = intent.extras!!.getString("extra_folder", savedInstanceState?.getString("extra_folder", "") ?: "")
        // Falls back to -1 when neither the intent nor the saved state carries a catalog id.
        catalogId = intent.getIntExtra("extra_catalog_id", savedInstanceState?.getInt("extra_catalog_id", -1) ?: -1)
        articleRef = intent.extras!!.getString("extra_article_ref", savedInstanceState?.getString("extra_article_ref", null))

        // The list arrives as a serialized extra, for example one written by restartWithArticle;
        // the cast is unchecked and trusts the sender's element type.
        if (intent.getSerializableExtra("extra_articles") != null) {
            articles = intent.getSerializableExtra("extra_articles") as MutableList<Article>
        }

        trackingSource = intent.getStringExtra("tracking_source")
        publicationTrackingSource = intent.getStringExtra("publication_tracking_source")
        isBookmark = intent.getBooleanExtra("extra_bookmark", false)
        fromTeaser = intent.getBooleanExtra("extra_from_teaser_or_library", savedInstanceState?.getBoolean("extra_from_teaser_or_library", false) ?: false)

        setContentView(R.layout.activity_article_content)
        progressBar = findViewById(R.id.progress_bar)

        val viewToolbar = findViewById<MaterialToolbar>(R.id.article_content_view_toolbar)

        viewToolbar?.apply {
            setNavigationIcon(com.velrotor.reader.audio.universe.R.drawable.ic_menu_up)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }

        webView = findViewById(R.id.article_content_webview)

        audioDialog = findViewById(R.id.audio_dialog)
        // Stays hidden until the page sends "open-audio-player".
        audioDialog?.visibility = View.GONE

        // All four backgrounds are loaded once, so setAudioDialogDarkmodeActivated can swap them
        // without looking up resources again.
        dialogBackground = appResources.getDrawable(R.drawable.article_content_view_dialog_background)
        dialogPartBackground = appResources.getDrawable(R.drawable.article_content_view_dialog_part_background)
        darkDialogBackground = appResources.getDrawable(R.drawable.article_content_view_dialog_dark_background)
        dialogPartDarkBackground = appResources.getDrawable(R.drawable.article_content_view_dialog_part_dark_background)

        audioDialogTitle = findViewById(R.id.audio_dialog_title)
        audioDialogTitle?.text = appResources.getString(R.string.narrated_article_kiosk_tab_title)

        audioDialogCloseButton = findViewById(R.id.audio_dialog_close_button)
        audioDialogCloseButton?.setOnClickListener {
            closeAudioDialog()
        }

        playAudioButton = findViewById(R.id.play_audio_button)
        // Uses articleRef, which openAudioDialog overwrites with the ref the page sent; the !!
        // requires that ref to be set.
        playAudioButton?.setOnClickListener {
            toggleAudioPlayback(articleRef!!)
            closeAudioDialog()
        }

        addToPlaylistButton = findViewById(R.id.add_to_playlist_button)
        addToPlaylistButton?.setOnClickListener {
            // Marks the article as queued in the page first, then queues the first narrated
            // article's audio URL; url!! throws if the article has no narrated audio.
            val refId = articleRef
            if(refId != null) {
                sendMessageToWebView("{ \"type\": \"playlist\", \"add\": true, \"refid\": " + jsString(refId) + " }")
                val url = getArticle(articleRef!!)?.narratedArticles?.firstOrNull()?.audioUrl
                updatePlayQueue(articleRef!!, true, url!!)
                closeAudioDialog()
            }
        }

        playAudioText = findViewById(R.id.play_audio_text)
        playAudioText?.text = appResources.getString(R.string.listen_to_article)

        addToPlaylistText = findViewById(R.id.add_to_playlist_text)
        addToPlaylistText?.text = appResources.getString(R.string.add_to_playlist)

        webView?.let {
            it.settings?.allowContentAccess = true
            it.settings?.allowFileAccess = true
            it.settings?.allowFileAccessFromFileURLs = true
            it.settings?.javaScriptEnabled = true

            // Re-saves the stored preference and applies the matching background before the page
            // loads.
            setDarkmode(articlePreferences.getBoolean("article_darkmode", false))

            // Makes the bridge reachable from page script as window.JsBridge; every message from
            // the page arrives through its postMessage.
            it.addJavascriptInterface(JsBridge(this), "JsBridge")
            it.addJavascriptInterface(ArticleViewParent(), "parent")

            it.webViewClient = object : WebViewClient() {
                // The order matters: options, then content, then dark mode, then showArticleRef.
                // The content object is wrapped in JSON.stringify inside the page script, so the
                // page receives it as a string. Newlines are removed so the whole script stays on
                // one line.
                override fun onPageFinished(view: WebView, url: String) {
                    L.d("Article view", "Article view: onPageFinished $view / $url")
                    val json = "{ type: \"content\", content: JSON.stringify(${buildContentJson()})}".replace("\n", "")

                    sendOptions()
                    sendMessageToWebView(json)
                    sendDarkmode()

                    // Only switches to a specific article when the intent or saved state supplied
                    // a non-empty ref.
                    if (this@ArticleContentActivity.articleRef != null && this@ArticleContentActivity.articleRef!!.isNotEmpty()) {
                        showArticleRef(this@ArticleContentActivity.articleRef!!)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    L.d("Article view", "Article view: onPageStarted $view / $url")
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    L.d("Article view", "Article view: shouldOverrideUrlLoading $view / $url")
                    // Only logs; navigation keeps the default behaviour.
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            // Runs after the client is installed, so the page load it starts reaches
            // onPageFinished above.
            loadArticles()
        }
        moveAudioOverlayAboveBottomBar()

        val audioPlayerStatusCallback: AudioPlayerStatusCallback = object :
            AudioPlayerStatusCallback {
            // When playback starts, setupAudioStatus re-sends the queue and play state for the
            // tracked article. When it stops, the page is told play:false for that ref on the main
            // thread.
            override fun isPlayingNow(playing: Boolean, currentSong: AudioItem?) {

                if (playing) {
                    setupAudioStatus(trackedArticleRef)

                } else {
                    val json =
                        "{ \"type\": \"audio\", \"play\": false, \"refid\": " + jsString(trackedArticleRef) + " }"

                    lifecycleScope.launch {
                        sendMessageToWebView(json)
                    }
                }
            }

            // Only compares against narrated articles of the current articleRef and sends one
            // add:false message for each matching audio URL; removals for other articles do not
            // reach the page.
            override fun removeFromQueu(audioItem: AudioItem) {
                if (articleRef != null) {
                    val listOfNarratedArticle = getArticle(articleRef!!)?.narratedArticles

                    if (listOfNarratedArticle != null) {
                        for (narratedArticle in listOfNarratedArticle) {
                            if (narratedArticle?.audioUrl == audioItem.audioUrl) {
                                val sendJson = "{ \"type\": \"playlist\", \"add\": false, \"refid\": " + jsString(articleRef) + " }"
                                sendMessageToWebView(sendJson)
                            }
                        }
                    }
                }

            }

        }
        audioPlayerHelper.setAudioPlayerStatusCallbackListener(audioPlayerStatusCallback)


        // Publication opening is tracked only for normal catalog opens. onDestroy applies the same
        // condition before reporting the close, so opens and closes stay paired.
        val catalog = ArticleDataHolder.getInstance().catalog

        if (catalog != null && !isBookmark && !fromTeaser) {
            SpreadTrackerHelper.getInstance(catalog).trackPublicationOpening(publicationTrackingSource)
        }

        if (isBookmark) {
            TrackingUtilities.trackScreenOpening("BookmarkedArticle")
        } else {
            TrackingUtilities.trackScreenOpening("Article")
        }
    }


    /**
     * Stops engagement for the tracked article before clearing the ref.
     */
    override fun onDestroy() {
        TrackingUtilities.trackEngagementStop(getArticle(trackedArticleRef))
        val catalog = ArticleDataHolder.getInstance().catalog

        if (catalog != null && !isBookmark && !fromTeaser) {
            SpreadTrackerHelper.getInstance(catalog).trackPublicationClosed()
        }
        trackedArticleRef = ""
        super.onDestroy()
    }

    /**
     * Clearing the ref first makes trackNewArticle start fresh without a stop call, which also
     * switches trackingSource to "Article View". On the first resume the ref is still "", so
     * nothing is tracked here.
     */
    override fun onResume() {
        if (trackedArticleRef != "") {
            val tempRef = trackedArticleRef
            trackedArticleRef = ""
            trackNewArticle(tempRef)
        }
        moveAudioOverlayAboveBottomBar()
        super.onResume()
    }

    /**
     * Each touch or key event restarts the engagement timer if a handler exists.
     */
    override fun onUserInteraction() {
        TrackingUtilities.engagementDurationHandler?.let { it.resetEngagementTimer() }
    }

    /**
     * Stops engagement when the user leaves the app; onResume starts it again for the same ref.
     */
    override fun onUserLeaveHint() {
        TrackingUtilities.trackEngagementStop(getArticle(trackedArticleRef))
        super.onUserLeaveHint()
    }

    /**
     * Converts any value with toString, strips newlines, then quotes and escapes it as a JSON
     * string. For example, 12 becomes "12", a"b becomes "a\"b", and null becomes "null" as text
     * rather than a JS null.
     */
    private fun jsString(value: Any?): String =
            JSONObject.quote(value.toString().replace("\n", ""))

    /**
     * Produces a JavaScript object literal with unquoted keys, which the page script accepts but a
     * strict JSON parser would not. The folder value comes from catalog?.folderId, not from the
     * folder field. formatPublishedDate needs a non-null catalog published date.
     */
    private fun buildContentJson(): String =
            "{ customer: " + jsString(customer) + ", folder: " + jsString(catalog?.folderId) + ", catalog: " + jsString(catalogId) + ", published: " + jsString(formatPublishedDate(catalog?.published)) + ", articles: " + buildArticlesJson() + "}"

    /**
     * MutableList.toString yields "[a, b]", which forms the JS array literal: two articles give
     * "[{...}, {...}]" and none give "[]". Backslashes are removed from each refID before quoting.
     */
    private fun buildArticlesJson(): String {
        val output = mutableListOf<String>()

        for (article in articles) {
            val json = "{" +
                    " refid: " + jsString(article.refID.replace("\\", "")) + ", " +
                    "page: " + jsString(article.page) + ", " +
                    "published: " + jsString(formatPublishedDate(article.published)) + ", " +
                    "category_name: " + jsString(article.categoryName) + ", " +
                    "category_number: " + jsString(article.categoryNumber) + ", " +
                    "images: [ " + buildImagesJson(article) + " ], " +
                    "external_id: " + jsString(article.externalId) + ", " +
                    "title: " + jsString(article.title) + ", " +
                    "supertitle: " + jsString(article.supertitle) + ", " +
                    "subtitle: " + jsString(article.subtitle) + ", " +
                    "blurb: " + jsString(article.blurb) + ", " +
                    "bylines: [ " + buildBylinesJson(article) + " ], " +
                    "subarticles: [ " + buildSubarticlesJson(article) + " ], " +
                    "audio: { " + buildAudioJson(article) + " }, " +
                    "content: " + jsString(article.getContent()) + "}"

            output.add(json)
        }

        return output.toString()
    }

    /**
     * The date is reformatted with the pattern from R.string.kiosk_date; a null date throws at the
     * !!.
     */
    private fun formatPublishedDate(dateString: String?): String {
        val datePattern = appResources.getString(R.string.kiosk_date)
        return DateHelper.convertYYYYMMDD2Format(dateString!!, datePattern)
    }

    /**
     * Appends "url" and "seconds" for every narrated article, each followed by ", ". One entry
     * gives "url": "...", "seconds": 30, and a trailing comma is accepted inside a JS object
     * literal. With several entries the keys repeat, and a later key overwrites an earlier one.
     */
    private fun buildAudioJson(article: Article): String {
        var json = ""

        val narratedArticles = article.narratedArticles
        if (narratedArticles != null && narratedArticles.isNotEmpty()) {
            var count = 0
            for (na in narratedArticles) {
                json += "\"url\": " + jsString(na.audioUrl) + ", \"seconds\": " + na.duration
                if (count < narratedArticles.size) {
                    json += ", "
                }
                count++
            }
        }

        return json

    }

    /**
     * Returns quoted bookmark refIDs separated by commas. count grows only when a separator is
     * added, so three bookmarks a, b, c give "a", "b", "c" with no trailing comma.
     */
    private fun buildBookmarksJson(catalog: Catalog): String {
        var json = ""

        val bookmarks = DatabaseHelper.getDatabaseHelper().getBookmarks(catalog)

        if (bookmarks != null && bookmarks.isNotEmpty()) {
            var count = 0
            for (bookmark in bookmarks) {
                json += jsString(bookmark.refID)
                if (count < bookmarks.size - 1) {
                    json += ", "
                    count++
                }
            }
        }

        return json
    }

    /**
     * Each byline becomes a "byline" object with author and email; commas are placed with the same
     * separator counting as the bookmark list.
     */
    private fun buildBylinesJson(article: Article): String {
        var json = ""

        val bylines = article.bylines
        if (bylines != null && bylines.isNotEmpty()) {
            var count = 0
            for (bl in bylines) {
                json += "{ \"type\": \"byline\", \"author\": " + jsString(bl.author) + ", \"email\": " + jsString(bl.email) + " }"
                if (count < bylines.size - 1) {
                    json += ", "
                    count++
                }
            }
        }

        return json
    }

    /**
     * Each subarticle becomes a "factbox" object holding its content.
     */
    private fun buildSubarticlesJson(article: Article): String {
        var json = ""

        val subarticles = article.subArticles
        if (subarticles != null && subarticles.isNotEmpty()) {
            var count = 0
            for (sa in subarticles) {
                json += "{ \"type\": \"factbox\", \"content\": " + jsString(sa.content) + " }"
                if (count < subarticles.size - 1) {
                    json += ", "
                    count++
                }
            }
        }

        return json
    }

    /**
     * Width and height pass through jsString, so the page receives them as strings, for example
     * "640" rather than 640.
     */
    private fun buildImagesJson(article: Article): String {
        var json = ""

        val images = article.images
        if (images != null && images.isNotEmpty()) {
            var count = 0
            for (img in images) {
                json += "{ \"type\": \"articleimage\", \"width\": " + jsString(img.width) + ", \"height\": " + jsString(img.height) + ", \"medium\": " + jsString(img.medium) + ", \"large\": " + jsString(img.large) + ", \"caption:\": " + jsString(img.caption) + "}"
                if (count < images.size - 1) {
                    json += ", "
                    count++
                }
            }
        }

        return json
    }

    /**
     * Builds the body of the page's translations object. The resource strings go between the
     * quotes without escaping, so a translation containing a double quote or a newline would break
     * the options message.
     */
    private fun buildTranslations(): String {
        return "\"previous\": \"" + appResources.getString(R.string.previous) + "\", " +
                "\"next\": \"" + appResources.getString(R.string.next) + "\", " +
                "\"show_previous_article\": \"" + appResources.getString(R.string.show_previous_article) + "\", " +
                "\"show_next_article\": \"" + appResources.getString(R.string.show_next_article) + "\", " +
                "\"search_result_previous\": \"" + appResources.getString(R.string.search_result_previous) + "\", " +
                "\"search_result_next\": \"" + appResources.getString(R.string.search_result_next) + "\", " +
                "\"search\": \"" + appResources.getString(R.string.search) + "\", " +
                "\"open_search\": \"" + appResources.getString(R.string.open_search) + "\", " +
                "\"search_heading\": \"" + appResources.getString(R.string.search_articles_hint) + "\", " +
                "\"search_results_found\": \"" + appResources.getString(R.string.search_results_found) + "\", " +
                "\"search_clear\": \"" + appResources.getString(R.string.search_clear_search_history) + "\", " +
                "\"font_options\": \"" + appResources.getString(R.string.font_options) + "\", " +
                "\"font_heading_adjust_size\": \"" + appResources.getString(R.string.font_heading_adjust_size) + "\", " +
                "\"font_increase\": \"" + appResources.getString(R.string.font_increase) + "\", " +
                "\"font_decrease\": \"" + appResources.getString(R.string.font_decrease) + "\", " +
                "\"settings_text\": \"" + appResources.getString(R.string.preferences) + "\", " +
                "\"darkmode\": \"" + appResources.getString(R.string.darkmode) + "\", " +
                "\"darkmode_off\": \"" + appResources.getString(R.string.darkmode_off) + "\", " +
                "\"factbox\": \"" + appResources.getString(R.string.factbox) + "\", " +
                "\"close\": \"" + appResources.getString(R.string.close) + "\", " +
                "\"email\": \"" + appResources.getString(R.string.email) + "\", " +
                "\"print\": \"" + appResources.getString(R.string.print) + "\", " +
                "\"audio_play\": \"" + appResources.getString(R.string.audio_notification_play) + "\", " +
                "\"audio_playlist_add\": \"" + appResources.getString(R.string.audio_action_dialog_add_to_queue_button) + "\", " +
                "\"open_audio\": \"" + appResources.getString(R.string.open_audio) + "\", " +
                "\"toggle_bookmark\": \"" + appResources.getString(R.string.toggle_bookmark) + "\", " +
                "\"toggle_sharing\": \"" + appResources.getString(R.string.toggle_sharing) + "\", " +
                "\"page\": \"" + appResources.getString(R.string.new_article_page) + "\" "
    }

    /**
     * Resolves each play-queue media id through audioRepository and keeps only items that resolve
     * to a NarratedArticle. Each is then mapped to the refID of every loaded article whose
     * narrated article shares its articleId. The break leaves only the inner loop, so each article
     * is added at most once per queued item. A null articleId in a loaded article throws at the
     * !!.
     */
    private fun getQueuedArticleRefs(): List<String> {
        val playlistArticles = AudioPreferences(application).playQueue
            .asSequence()
            .map { queuePair ->
                audioRepository.getAudioItemForMediaId(queuePair.first) to queuePair.second
            }
            .filter { it.first != null }
            .map { it.first!! }
            .filterIsInstance<NarratedArticle>()
            .toList()

        val playlistRefs = mutableListOf<String>()
        if (playlistArticles.isNotEmpty()) {
            for (currentArticle in playlistArticles) {
                for (article in articles) {
                    val narratedArticles = article.narratedArticles
                    for (narratedArticle in narratedArticles) {
                        val articleId = narratedArticle.articleId!!
                        if (articleId == currentArticle.articleId) {
                            val refID = article.refID
                            playlistRefs.add(refID)
                            break
                        }
                    }
                }
            }
        }

        return playlistRefs
    }

    /**
     * trackingSource!! requires the "tracking_source" extra. In "Bookmarks" mode only bookmarks
     * with the same customer and catalogNumber stay in articles. If that leaves nothing, or no
     * list was passed, the catalog's articles are loaded from the database.
     */
    private fun loadArticles() {
        if (trackingSource!! == "Bookmarks") {
            bookmarkedarticles.addAll(articles)
            articles.clear()
            for (article in bookmarkedarticles) {
                if (article.customer == customer && article.catalogNumber == catalogId) {
                    articles.add(article)
                }
            }
        }
        catalog = DatabaseHelper.getDatabaseHelper().getCatalog(customer, catalogId)
        if (articles.isEmpty()) {
            articles = DatabaseHelper.getDatabaseHelper().getArticles(catalog, null)
        }
        val userAgent = webView?.settings?.userAgentString

        L.d("Article view", "Article view - UA: $userAgent")

        // For a user agent containing "Chrome/53.0.2785.124", this yields 53, which is below 54
        // and shows the update panel. A user agent without a parsable number skips the panel.
        val chromeVersion = userAgent?.substringAfter("Chrome/")?.substringBefore(".")?.toIntOrNull()
        if ((chromeVersion != null) && (chromeVersion < MIN_CHROME_VERSION)) {
            updateGoogleLayout = findViewById(R.id.please_update_google_version)
            updateGoogleTitleView = findViewById(R.id.please_update_google_version_title)
            updateGoogleTitleView.text = appResources.getString(R.string.update_android_system_webview_title)
            updateGoogleDescriptionView = findViewById(R.id.please_update_google_version_description)
            updateGoogleDescriptionView.text = appResources.getString(R.string.update_android_system_webview_description)
            updateGoogleLinkView = findViewById(R.id.please_update_google_version_link)
            updateGoogleLinkView.text = appResources.getString(R.string.update_android_system_webview_link)
            updateGoogleLinkView.setOnClickListener { WebActivity.startExternalBrowser(this@ArticleContentActivity, appResources.getString(R.string.update_android_system_webview_url)) }
            updateGoogleLayout.visibility = View.VISIBLE
        }
        webView?.webChromeClient = object : WebChromeClient() {}
        // The file name is "templates_<customer>_<folderId>.html"; when catalog is null both parts
        // become "null".
        val templatesFileName = "templates_" + catalog?.customer + "_" + catalog?.folderId + ".html"
        val templatesFile = Storage.getInstance().getFile(templatesFileName)
        if (templatesFile.exists()) {
            val fileurl = "file:///$templatesFile"
            webView?.loadUrl(fileurl)
        } else {
            // Without templates the page cannot render, so the article is reopened later.
            // getArticle!! requires the ref to be in the loaded lists.
            articleRef?.let { mArticleRef ->
                val article = getArticle(mArticleRef)!!
                if (catalog != null) {
                    coroutineScope.launch {
                        DownloadManager().downloadTemplatePackage(catalog!!)

                        // After the template download returns, the restart is posted on the main
                        // looper 2000 ms later.
                        Handler(Looper.getMainLooper())
                            .postDelayed({
                                restartWithArticle(article)
                            }, 2000)
                    }
                } else {
                    coroutineScope.launch {
                        // Without a catalog, a provisional item is built and opened at page 1 with
                        // the requested ref; folder must hold an integer string for toInt.
                        val newProvisionalItem = ProvisionalItem(customer!!, catalogId, folder!!.toInt().toLong(),
                            0, 0, article.published, null, null, null, null, null, null, false, null, null)
                        val publicationTrackingSource = PublicationTrackingSource.Other

                        openCatalogHelper
                            .openProvisionalOrDownload(
                                publicationTrackingSource = publicationTrackingSource,
                                provisional = newProvisionalItem,
                                dialogHelper = dialogHelper,
                                page = 1,
                                articleRefID = articleRef
                            )
                    }
                }
            }
        }
    }

    /**
     * Reuses this activity's intent and overwrites the extras, then finishes and starts it again
     * with no transition animations, so the switch looks in place. Setting tracking_source to
     * "Bookmarks" makes loadArticles filter the bookmark list again for the new article's catalog.
     */
    private fun restartWithArticle(loadingArticle: Article) {
        intent.extras?.clear()
        intent.putExtra("extra_customer", loadingArticle.customer)
        intent.putExtra("extra_folder", loadingArticle.folderID)
        intent.putExtra("extra_catalog_id", loadingArticle.catalogNumber)
        intent.putExtra("extra_article_ref", loadingArticle.refID)
        intent.putExtra("tracking_source", "Bookmarks")

        // When SystemUtil.sizeof reports 300000 or more, only the article being opened is passed,
        // and swiping between bookmarks then has a single entry.
        if (SystemUtil.sizeof(bookmarkedarticles) < 300000) {
            intent.putExtra("extra_articles", bookmarkedarticles as Serializable?)
        } else {
            val singleArticleList = mutableListOf<Article>()
            singleArticleList.add(loadingArticle)
            intent.putExtra("extra_articles", singleArticleList as Serializable?)
        }

        finish()
        overridePendingTransition(0, 0)

        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Data is inserted as a JavaScript expression and posted to the page's own window with target
     * "*". Callers must be on the UI thread, which is why background callers switch to Main first.
     */
    internal fun sendMessageToWebView(data: String) {
        webView?.evaluateJavascript("javascript: window.postMessage($data, \"*\")", null)
    }

    /**
     * The interface list always contains "app", "text", "swipe" and "search"; "audio" entries,
     * "bookmark" and "sharing" are added when their resource flags are true. With every flag
     * false, it is [ "app", "text", "swipe","search" ]. The font size is the stored setting, or
     * the resource default when none is stored.
     */
    private fun sendOptions() {
        val translations = buildTranslations()
        val narratedString =
                if (appResources.getBoolean(R.bool.enable_narrated_articles)) {
                    "\"audio\", \"audio-playlist\", \"audio-player\", "
                } else {
                    ""
                }
        val bookmarkString =
                if (appResources.getBoolean(R.bool.use_bookmarks)) {
                    "\"bookmark\", "
                } else {
                    ""
                }
        val shareString =
                if (appResources.getBoolean(R.bool.enable_article_sharing)) {
                    "\"sharing\", "
                } else {
                    ""
                }
        val articleFontSize = appResources.getInteger(R.integer.article_content_view_font_size)
        val articleFontSizeSetting = articlePreferences.getInt("article_fontsize", articleFontSize)

        // toHexString of an ARGB color such as 0xFF1A2B3C gives "ff1a2b3c", and dropping two
        // characters leaves "1a2b3c". This assumes an eight-digit result, meaning an alpha of at
        // least 0x10.
        val brandcolorHex = java.lang.Integer.toHexString(appResources.getColor(R.color.vl_brand_color))
        val brandcolorHexNoAlpha = brandcolorHex.substring(2)

        val json = "{ \"type\": \"options\", \"options\":{ \"interface\":[ \"app\", $narratedString\"text\", \"swipe\"," +
                bookmarkString + shareString +
                "\"search\" ], \"font-size\": " + articleFontSizeSetting + ", \"translations\": { " +
                translations + " }, \"style\":{ \"--vl_brand_color\": \"#" + brandcolorHexNoAlpha + "\", \"--interface-font\": \"" + appResources.getString(R.string.article_content_view_font) + "\", \"--font-heading\": \"" + appResources.getString(R.string.article_content_view_font_heading) + "\", \"--font-body\": \"" + appResources.getString(R.string.article_content_view_font_body) + "\" }}}"
        sendMessageToWebView(json)
    }

    private fun sendBookmarks() {
        // Requires catalog to be loaded; catalog!! throws otherwise.
        val json = "{ \"type\": \"bookmark\", \"list\": [ " + buildBookmarksJson(catalog!!) + " ] }"
        sendMessageToWebView(json)
    }

    /**
     * Sends one add:true message per queued ref and never sends add:false, so removals reach the
     * page through removeFromQueu or setupAudioStatus.
     */
    internal fun sendQueuedPlaylist() {
        val listRefIds = getQueuedArticleRefs()
        for (refId in listRefIds) {
            sendMessageToWebView("{ \"type\": \"playlist\", \"add\": true, \"refid\": " + jsString(refId) + " }")
        }

    }

    /**
     * Re-applies the stored mode natively as well as in the page, keeping the WebView background
     * and the audio dialog in step with the page.
     */
    private fun sendDarkmode() {
        val articleDarkmode = articlePreferences.getBoolean("article_darkmode", false)
        val json = if(articleDarkmode)
            "{ \"type\": \"darkmode\", \"darkmode\": true }"
        else
            "{ \"type\": \"darkmode\", \"darkmode\": false }"
        setDarkmode(articleDarkmode)
        sendMessageToWebView(json)
    }

    /**
     * Finds the narrated article whose audio URL matches, then adds its media id to the play queue
     * or removes it. No match changes nothing. The article must exist and have a narrated list,
     * because of the !!.
     */
    private fun updatePlayQueue(refId: String, add: Boolean, url: String) {
        val article = getArticle(refId)
        var mediaId: String? = null

        val narratedArticles = article?.narratedArticles
        for (narratedArticle in narratedArticles!!) {
            if (narratedArticle.audioUrl == url) {
                mediaId = narratedArticle.mediaId
                break
            }
        }

        mediaId?.let { mediaIdNotNull ->
            if (add) {
                audioRepository.preferences.addItemToPlayQueue(mediaIdNotNull, AudioTrackingSource.ArticleView, false)
            } else {
                audioRepository.preferences.removeItemFromPlayQueue(mediaIdNotNull)
            }
        }
    }

    /**
     * Plays the first narrated article of the ref on the IO dispatcher, then refreshes the page's
     * playlist marks on the main thread; a ref without narrated audio does nothing.
     */
    private fun toggleAudioPlayback(refId: String) {
        val narratedArticle = getArticle(refId)?.narratedArticles?.firstOrNull()

        narratedArticle?.let {
            coroutineScope.launch(Dispatchers.IO) {
                audioPlayerManager.playAudioItem(
                    audioItem = it,
                    audioTrackingSource = AudioTrackingSource.ArticleView,
                    dialogHelper = dialogHelper,
                    shouldEnableDebugData = true,
                )

                withContext(Dispatchers.Main) {
                    sendQueuedPlaylist()
                }
            }
        }

    }

    /**
     * Called from the bridge, whose JavascriptInterface methods do not run on the UI thread, so
     * visibility changes go through runOnUiThread. Each call toggles the dialog and stores refid
     * for the dialog's play and playlist buttons.
     */
    fun openAudioDialog(refid: String) {
        articleRef = refid
        val dialogVisible = (audioDialog!!.visibility == View.VISIBLE)
        if (dialogVisible) {
            this.runOnUiThread(java.lang.Runnable {
                audioDialog?.visibility = View.GONE
            })
        } else {
            this.runOnUiThread(java.lang.Runnable {
                audioDialog?.visibility = View.VISIBLE
            })
        }
    }

    /**
     * Swaps between the preloaded dark and light backgrounds; text is white in dark mode and the
     * brand text color otherwise.
     */
    fun setAudioDialogDarkmodeActivated(darkmodeActivated: Boolean) {
        if(darkmodeActivated) {
            audioDialog?.background = darkDialogBackground
            playAudioButton?.background = dialogPartDarkBackground
            addToPlaylistButton?.background = dialogPartDarkBackground
            audioDialogTitle?.setTextColor(Color.WHITE)
            playAudioText?.setTextColor(Color.WHITE)
            addToPlaylistText?.setTextColor(Color.WHITE)
        } else {
            audioDialog?.background = dialogBackground
            playAudioButton?.background = dialogPartBackground
            addToPlaylistButton?.background = dialogPartBackground
            audioDialogTitle?.setTextColor(appResources.getColor(R.color.vl_text_color))
            playAudioText?.setTextColor(appResources.getColor(R.color.vl_text_color))
            addToPlaylistText?.setTextColor(appResources.getColor(R.color.vl_text_color))
        }
    }

    fun closeAudioDialog() {
        this.runOnUiThread(java.lang.Runnable {
            audioDialog?.visibility = View.GONE
        })
    }

    /**
     * Persists the choice first, then updates views inside lifecycleScope on the main thread,
     * because the bridge calls this from a background thread.
     */
    fun setDarkmode(darkmodeActivated: Boolean) {
        articlePreferences.edit().putBoolean("article_darkmode", darkmodeActivated).apply()
        lifecycleScope.launch {
            webView?.setBackgroundColor(if (darkmodeActivated) Color.BLACK else Color.WHITE)
            setAudioDialogDarkmodeActivated(darkmodeActivated)
        }
    }

    /**
     * The bookmark change itself goes to BookmarkUtility whatever value is. value only decides
     * whether the article is added to or removed from the local list in "Bookmarks" mode, so
     * swiping and restarts follow the change.
     */
    fun bookmarkArticle(refid: String, value: Boolean) {
        val useCloudBookmarks = appResources.getBoolean(R.bool.use_cloud_bookmarks)
        BookmarkUtility.bookmarkArticle(getArticle(refid), useCloudBookmarks)

        if (trackingSource != null && trackingSource == "Bookmarks") {
            val bookmarkedArticle = getArticle(refid)
            if (bookmarkedArticle != null) {
                if (value) {
                    bookmarkedarticles.add(bookmarkedArticle)
                } else {
                    bookmarkedarticles.remove(bookmarkedArticle)
                }
            }
        }
    }

    /**
     * Runs from onPageFinished after the content message. The playlist, bookmarks and audio state
     * are sent before the refid message that selects the article, and the spinner is hidden last.
     */
    private fun showArticleRef(articleRef: String) {
        sendQueuedPlaylist()
        sendBookmarks()

        setupAudioStatus(articleRef)

        sendMessageToWebView("{type: \"refid\", refid: " + jsString(articleRef) + "}")
        setSpinnerState(false)
    }

    /**
     * Only stores the size; the page receives it in the next options message.
     */
    fun setFontsize(fontSizeSetting: Int) {
        articlePreferences.edit().putInt("article_fontsize", fontSizeSetting).apply()
    }

    /**
     * Sends add true or false depending on whether refid appears among the queued refs. On the IO
     * dispatcher it then checks the current song and sends play:true only when it is a
     * NarratedArticle with the same articleId as the first narrated article of refid. No
     * play:false is sent here.
     */
    fun setupAudioStatus(refid: String) {
        val narratedArticle = getArticle(refid)?.narratedArticles
        if (narratedArticle != null && narratedArticle.isNotEmpty()) {

            val articleId = narratedArticle.first()?.articleId
            var playlist = false
            val listRefIds = getQueuedArticleRefs()
            for(listRefId in listRefIds) {
                if (refid == listRefId) {
                    playlist = true
                }
            }
            val playlistData =
                if (playlist) {
                    "{ \"type\": \"playlist\", \"add\": true, \"refid\": " + jsString(refid) + " }"
                } else {
                    "{ \"type\": \"playlist\", \"add\": false, \"refid\": " + jsString(refid) + " }"
                }

            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    sendMessageToWebView(playlistData)
                }
            }

            coroutineScope.launch(Dispatchers.IO) {
                val audioData: AudioItem? = audioPlayerHelper.currentPlayingSong()
                var playing = false

                if (audioData is NarratedArticle) {
                    if (audioData.articleId!! == articleId) {
                        playing = true
                    }

                    if (playing) {
                        val playData =
                            "{ \"type\": \"audio\", \"play\": true, \"refid\": " + jsString(refid) + " }"

                        withContext(Dispatchers.Main) {
                            sendMessageToWebView(playData)
                        }
                    }
                }

            }
        }
    }

    /**
     * Searches the displayed list first, then the bookmark list, and returns the first article
     * with an equal refID, or null.
     */
    fun getArticle(refid: String): Article? {
        var foundArticle = articles.find { article -> article.refID == refid }

        if (foundArticle == null) {
            foundArticle = bookmarkedarticles.find { article -> article.refID == refid }
        }

        return foundArticle
    }

    /**
     * The light-API flag chooses between the sharing dialog and a direct share action that uses
     * the progress bar; the article must exist.
     */
    fun shareArticle(refid: String) {
        if (!ContextHolder.getInstance().appResources.getBoolean(R.bool.enable_article_sharing_light_api)) {
            ShareDialog().showArticleSharingDialog(this@ArticleContentActivity, getArticle(refid)!!)
        } else {
            ShareAction().shareArticle(this@ArticleContentActivity, getArticle(refid)!!, progressBar)
        }
    }

    /**
     * Stops the previously tracked article, then starts tracking the new one with the current
     * trackingSource. After the first tracked article, trackingSource becomes "Article View",
     * which also turns off the "Bookmarks" checks in bookmarkArticle and handleFailedSwipe. An
     * empty refid is ignored, and an unknown one throws at the !!.
     */
    fun trackNewArticle(refid: String) {
        if (refid != "") {
            if (trackedArticleRef != "") {
                TrackingUtilities.trackEngagementStop(getArticle(trackedArticleRef))
            }
            val trackedArticle = getArticle(refid)
            TrackingUtilities.trackEngagementStart(trackingSource, catalog, trackedArticle!!, AbstractTracker.ZoomMethod.Click)
            if (trackedArticleRef == "") {
                trackingSource = "Article View"
            }
            trackedArticleRef = refid
        }
    }

    @JavascriptInterface
    fun postMessage() {

    }

    class ArticleViewParent

    /**
     * The page reports a swipe past its first or last article. In "Bookmarks" mode this opens the
     * neighbouring bookmark by restarting. For example, at index 2 of 5, "previous" opens index 1;
     * "next" at index 4 does nothing. Any direction other than "previous" counts as next, and an
     * article not in the list (index -1) makes "next" open index 0.
     */
    fun handleFailedSwipe(direction: String) {
        if (trackingSource != null) {
            var articleToDisplay: Article? = null
            val currentArticle: Article?
            when (trackingSource) {
                "Bookmarks" -> {
                    currentArticle = getArticle(trackedArticleRef)

                    val currentIndex = bookmarkedarticles.indexOf(currentArticle)
                    if (direction == "previous") {
                        if (currentIndex - 1 >= 0) {
                            articleToDisplay = bookmarkedarticles[currentIndex - 1]
                        }
                    } else {
                        if (bookmarkedarticles.size > currentIndex + 1) {
                            articleToDisplay = bookmarkedarticles[currentIndex + 1]
                        }
                    }

                    if (articleToDisplay != null) {
                        if (!switchingArticle) {
                            switchingArticle = true
                            restartWithArticle(articleToDisplay)
                        }
                    }

                }
            }
        }
    }

    /**
     * Holds the activity so that messages from the page, arriving as JSON strings through
     * window.JsBridge.postMessage, can call its methods.
     */
    class JsBridge(activity: ArticleContentActivity) {
        val articleContentActivity: ArticleContentActivity = activity

        @JavascriptInterface
        @Throws(JSONException::class)
        fun postMessage(message: String) {
            // Malformed text or a missing "type" key throws JSONException; the type value is
            // compared with each string through equals.
            val json = JSONObject(message)
            if (json.get("type") == "share-article") {
                L.d("Article view", "Article view - share-article: $json")
                articleContentActivity.shareArticle(getRefid(json))
            } else if (json.get("type") == "bookmark") {
                L.d("Article view", "Article view - bookmark: $json")
                // toBoolean gives true only for "true" in any letter case, so a JSON true and the
                // string "true" both count.
                val bookmarked = json.get("value").toString().toBoolean()
                articleContentActivity.bookmarkArticle(getRefid(json), bookmarked)
            } else if (json.get("type") == "opened-article") {
                L.d("Article view", "Article view - opened-article: $json")
                articleContentActivity.trackNewArticle(getRefid(json))
                // Opening an article both switches engagement tracking and refreshes its audio and
                // playlist state in the page.
                articleContentActivity.setupAudioStatus(getRefid(json))
            } else if (json.get("type") == "audio") {
                L.d("Article view", "Article view - audio: $json")
                articleContentActivity.toggleAudioPlayback(getRefid(json))
            } else if (json.get("type") == "playlist") {
                L.d("Article view", "Article view - playlist: $json")
                val add = json.get("add").toString().toBoolean()
                val url = json.get("url").toString()
                articleContentActivity.updatePlayQueue(getRefid(json), add, url)
            } else if (json.get("type") == "open-audio-player") {
                L.d("Article view", "Article view - open-audio-player: $json")
                articleContentActivity.openAudioDialog(getRefid(json))
            } else if (json.get("type") == "font-size") {
                L.d("Article view", "Article view - font-size: $json")
                // A value that is not an integer string, such as "14.5", throws
                // NumberFormatException.
                val fontSizeSetting = json.get("value").toString().toInt()
                articleContentActivity.setFontsize(fontSizeSetting)
            } else if (json.get("type") == "failed-swipe") {
                L.d("Article view", "Article view - failed-swipe: $json")
                articleContentActivity.handleFailedSwipe(json.get("direction").toString())
            } else if (json.get("type") == "initialized-content") {
                // Acknowledged only by logging; content setup continues from onPageFinished.
                L.d("Article view", "Article view - initialized-content: $json")
            } else if (json.get("type") == "darkmode") {
                L.d("Article view", "Article view - darkmode: $json")
                val darkmodeActivated = json.get("darkmode").toString().toBoolean()
                articleContentActivity.setDarkmode(darkmodeActivated)
            } else {
                L.d("Article view", "Article view - else: $json")
            }
        }

        @Throws(JSONException::class)
        fun getRefid(json: JSONObject): String {
            return json.get("refid").toString()
        }

    }

    /**
     * Changes view visibility, so it must run on the UI thread; showArticleRef calls it from
     * onPageFinished, which runs there.
     */
    fun setSpinnerState(state: Boolean) {
        progressBar.visibility = if (state) View.VISIBLE else View.GONE
    }
}
