/*
 * Sends analytics events through one Snowplow tracker held in a process-wide object.
 * setupSnowPlowTracker fetches a remote configuration with Retrofit. Only on a successful response
 * does it build the network, tracker and session configurations and store the tracker. Until then,
 * trackAppSwitch, trackPageViews and trackPublication still build their events but drop them,
 * because tracker is uninitialized. Each of the three parses the stored product IDs and user
 * groups into lists and attaches a user context under schemaUser, and the last two also attach an
 * epaper context under schemaEpaper. Every public method first checks shouldUseSnowPlowTracker and
 * returns at once when it is false.
 */
package com.velrotor.reader.base.tracking

import android.content.Context
import androidx.annotation.Keep
import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.event.AbstractEvent
import com.snowplowanalytics.snowplow.event.ScreenView
import com.snowplowanalytics.snowplow.event.SelfDescribing
import com.snowplowanalytics.snowplow.network.HttpMethod
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.util.TimeMeasure
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.R
import com.velrotor.reader.base.model.Article
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.preferences.C1Preferences
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.User
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds mutable state shared by all callers. setupSnowPlowTracker replaces the schemas, namespace,
 * appId and tracker, and trackPublication both reads and writes lastPublicationOpened.
 */
@Keep
object SnowPlowTrackingUtilities {

    val TAG = SnowPlowTrackingUtilities::class.java.simpleName
    /**
     * Assigned only inside the successful onResponse branch. Each track method checks
     * ::tracker.isInitialized before using it, so events built before setup completes, or after
     * setup fails, are dropped rather than queued.
     */
    lateinit var tracker: TrackerController
    lateinit var networkConfig: NetworkConfiguration
    /**
     * Read as seconds through TimeUnit.SECONDS, so 1800 gives 30 minutes. It is used for both the
     * foreground and background session timeouts whenever the configuration response leaves either
     * one out.
     */
    const val TIMEOUT_FALLBACK = 1800L // 30 min
    const val COLLECTOR_URL_STAGE = "collector.example"
    const val NAMESPACE_TRACKER = "spTracker"

    /**
     * These three schema values are defaults that a successful configuration response overwrites.
     * Events tracked before that response use the defaults.
     */
    var schemaUser = "collector.example"

    var schemaEpaper = "iglu:example.tracking/epaper_data/jsonschema/1-0-2"
    var schemaPageViews = "iglu:example.tracking/epaper_article_pageview/jsonschema/1-0-3"

    /**
     * Taken once when the object initializes. Its properties are read afresh on every track call,
     * so preference changes show up in the next event.
     */
    var c1Pref: C1Preferences = C1Preferences.instance()

    /**
     * Passed to createTracker as the tracker namespace. It falls back to NAMESPACE_TRACKER when
     * the response has none.
     */
    var namespace: String = ""
    /**
     * Becomes the last segment of the tracker's app id in setupSnowPlowTracker. It stays empty if
     * the response has no appId.
     */
    var appId: String = ""

    /**
     * Keys of the user context map that all three track methods build the same way.
     */
    const val C1_USER_GROUPS = "user_c1_userGroups"
    const val USER_GENDER = "user_gender"
    const val C1_USER_PRODUCT_IDS = "user_c1_productIds"
    const val C1_USER_TRACKING_ID = "user_c1_trackingId"
    const val C1_USER_SSO_ID = "user_c1_ssoId"
    const val C1_USER_C1_METERED = "user_c1_meterStatus"
    const val C1_USER_METERED_USER_STATUS = "user_c1_meterUserStatus"

    /**
     * Keys of the epaper context map and of the page-view event map.
     */
    const val EPAPER_CUSTOMER_NAME = "epaper_customerName"
    const val EPAPER_CUSTOMER_ID = "epaper_customerId"
    const val EPAPER_PUBLICATION_ID = "epaper_publicationId"
    const val EPAPER_PUBLICATION_TITLE = "epaper_publicationTitle"
    const val EPAPER_PUBLICATION_DATE = "epaper_publicationDate"
    const val EPAPER_PAGES_TOTAL = "epaper_pagesTotal"
    const val EPAPER_PAGE_NUMBER = "epaper_pageNumber"
    const val EPAPER_PAGE_CATEGORY = "epaper_pageCategory"
    const val EPAPER_ORIENTATION = "epaper_orientation"
    const val EPAPER_LAYOUT = "epaper_layout"
    const val EPAPER_USER_ID = "epaper_userId"
    const val EPAPER_ARTICLE_ID = "epaper_articleId"
    const val EPAPER_ARTICLE_ID_EXTERNAL = "epaper_articleIdExternal"
    const val EPAPER_ARTICLE_TITLE = "epaper_articleTitle"
    const val EPAPER_ARTICLE_LENGTH = "epaper_articleLength"

    /**
     * Title of the publication that trackPublication last tracked. It starts empty, so the first
     * call with a non-empty title passes the title check.
     */
    var lastPublicationOpened = ""

    /**
     * Returns before the network request completes. The tracker exists only after onResponse runs
     * with a successful response, so callers cannot assume it is ready right after this call.
     */
    fun setupSnowPlowTracker(context: Context, flavor: String) {

        if (!shouldUseSnowPlowTracker()) {
            return
        }

        // These locals hold the defaults. The callback closure captures them and overwrites them
        // from the response body before building the configurations.
        var endpoint = ""
        var backgroundTimeout = 0L
        var foregroundTimeout = 0L
        var sessionContext = true
        var applicationContext = true
        var platformContext = true
        var geoLocationContext = true
        var screenContext = true
        var screenViewAutoTracking = false
        var lifecycleAutoTracking = false
        var installAutoTracking = true
        var exceptionAutoTracking = true
        var diagnosticAutoTracking = false
        var devicePlatform: DevicePlatform = DevicePlatform.Mobile
        var logLevel: LogLevel = LogLevel.VERBOSE

        //get config from backend
        val snowPlowAPI =
            RetrofitSnowPlowConfig.getCustomSnowPlowConfig(
                ContextHolder.getInstance().appResources.getString(R.string.snow_plow_config),
                context.cacheDir
            )
                .create(RetrofitSnowPlowConfig.SnowPlowConfigInterface::class.java)

        L.i(TAG, "entered setupSnowPlowTracker $context, $flavor")
        // The launched coroutine only enqueues the call, and enqueue is itself asynchronous, so
        // the coroutine ends right away and the result arrives through the callback.
        CoroutineScope(Dispatchers.IO).launch {
            val call = snowPlowAPI.getCustomSnowPlowConfig()
            call.enqueue(object : Callback<SnowPlowCSConfigDataClass?> {

                override fun onResponse(
                    call: Call<SnowPlowCSConfigDataClass?>,
                    response: Response<SnowPlowCSConfigDataClass?>
                ) {
                    // On a non-successful HTTP status nothing is assigned, so tracker stays
                    // uninitialized. No retry is made in this method.
                    if (response.isSuccessful) {
                        namespace = response.body()?.snowplow?.namespace ?: NAMESPACE_TRACKER

                        endpoint = response.body()?.snowplow?.networkConfiguration?.endpoint
                            ?: COLLECTOR_URL_STAGE

                        appId = response.body()?.snowplow?.trackerConfiguration?.appId ?: ""

                        backgroundTimeout = response.body()?.snowplow?.sessionConfiguration?.backgroundTimeout
                            ?: TIMEOUT_FALLBACK
                        foregroundTimeout = response.body()?.snowplow?.sessionConfiguration?.foregroundTimeout
                            ?: TIMEOUT_FALLBACK

                        sessionContext = response.body()?.snowplow?.trackerConfiguration?.sessionContext ?: true
                        applicationContext = response.body()?.snowplow?.trackerConfiguration?.applicationContext ?: true
                        platformContext = response.body()?.snowplow?.trackerConfiguration?.platformContext ?: true
                        geoLocationContext = response.body()?.snowplow?.trackerConfiguration?.geoLocationContext ?: true
                        screenContext = response.body()?.snowplow?.trackerConfiguration?.screenContext ?: true
                        screenViewAutoTracking = response.body()?.snowplow?.trackerConfiguration?.screenViewAutotracking ?: false
                        lifecycleAutoTracking = response.body()?.snowplow?.trackerConfiguration?.lifecycleAutotracking ?: false
                        installAutoTracking = response.body()?.snowplow?.trackerConfiguration?.installAutotracking ?: true
                        exceptionAutoTracking = response.body()?.snowplow?.trackerConfiguration?.exceptionAutotracking ?: true
                        diagnosticAutoTracking = response.body()?.snowplow?.trackerConfiguration?.diagnosticAutotracking ?: false
                        devicePlatform = response.body()?.snowplow?.trackerConfiguration?.devicePlatform ?: DevicePlatform.Mobile
                        logLevel = response.body()?.snowplow?.trackerConfiguration?.logLevel ?: LogLevel.VERBOSE

                        schemaUser = response.body()?.snowplow?.igluSchemas?.nozmhn_user.toString()
                        schemaEpaper = response.body()?.snowplow?.igluSchemas?.nozmhn_epaper_data.toString()
                        schemaPageViews = response.body()?.snowplow?.igluSchemas?.nozmhn_epaper_article_pageview.toString()

                        val cmpId = response.body()?.snowplow?.cmpId ?: ""

                        //setup network and tracker
                        networkConfig = NetworkConfiguration(endpoint, HttpMethod.POST)

                        // The app id is built from the flavor and appId. For example, flavor
                        // "news" with appId "app" gives "de.news.app", and an empty appId gives
                        // "de.news.".
                        val trackerConfiguration = TrackerConfiguration("de.$flavor.$appId")
                            .sessionContext(sessionContext)
                            .geoLocationContext(geoLocationContext)
                            .platformContext(platformContext)
                            .lifecycleAutotracking(lifecycleAutoTracking)
                            .screenViewAutotracking(screenViewAutoTracking)
                            .screenContext(screenContext)
                            .applicationContext(applicationContext)
                            .exceptionAutotracking(exceptionAutoTracking)
                            .installAutotracking(installAutoTracking)
                            .logLevel(logLevel)
                            .devicePlatform(devicePlatform)
                            .diagnosticAutotracking(diagnosticAutoTracking)
                            .userAnonymisation(false)

                        // The foreground timeout comes first and the background one second, both
                        // in seconds. With neither in the response, both are 1800 seconds.
                        val sessionConfiguration = SessionConfiguration(
                            TimeMeasure(foregroundTimeout, TimeUnit.SECONDS),
                            TimeMeasure(backgroundTimeout, TimeUnit.SECONDS)
                        )

                        //create tracker
                        tracker = Snowplow.createTracker(context, namespace, networkConfig, trackerConfiguration, sessionConfiguration)

                        L.i(TAG, "created SnowPlowTracker ${response.body().toString()}")

                    }
                }

                // On a network failure tracker stays uninitialized, so every later track call
                // drops its event.
                override fun onFailure(call: Call<SnowPlowCSConfigDataClass?>, t: Throwable) {
                    t.message
                    L.i(TAG, t.message.toString())
                }
            })
        }
    }

    fun trackAppSwitch(moduleTitle: String?) {

        if (!shouldUseSnowPlowTracker()) {
            return
        }

        // guards
        val title = moduleTitle ?: "App switch"
        // The title falls back to a fixed label when moduleTitle is null. These lists are filled
        // below and stay empty if parsing fails.
        val c1ProductIds = ArrayList<String>()
        val userSegments = ArrayList<String>()

        // Both preference strings are expected to be wrapped in one leading and one trailing
        // character. For example, "[a, b]" becomes "a, b", then splits into "a" and " b", which
        // trim to "a" and "b". "[]" gives a list holding one empty string, not an empty list.
        try {
            val s = c1Pref.c1ProductIds
            // substring(1, length - 1) throws on a string of length 0 or 1. Because both parses
            // share one try, a throw here also skips the user-group parse below.
            s?.let { c1Pref.c1ProductIds?.substring(1, it.length - 1) }?.split(",")?.forEach {
                c1ProductIds.add(it.trim())
            }
            val t = c1Pref.c1UserGroups
            t?.let { c1Pref.c1UserGroups?.substring(1, it.length - 1) }?.split(",")?.forEach {
                userSegments.add(it.trim())
            }
        } catch (e: Exception) {
            // Any parse exception is swallowed, and the event is still sent with whatever the
            // lists hold at that point.
            L.i(TAG, "c1ProductIds or c1UserGroups are empty: $e")
        }

        // A ScreenView named by the title, carrying only the user context added below.
        val screenView: AbstractEvent = ScreenView(title)
        screenView.customContexts.add(
            SelfDescribingJson(
                schemaUser,
                object : HashMap<String, Any?>() {
                    init {
                        put(USER_GENDER, c1Pref.c1Gender)
                        // An empty list is replaced by a list holding one empty string, so the key
                        // is always present with a one-element list.
                        if (c1ProductIds.isEmpty()) put(C1_USER_PRODUCT_IDS, arrayListOf("")) else put(C1_USER_PRODUCT_IDS, c1ProductIds)
                        put(C1_USER_TRACKING_ID, c1Pref.c1TrackingId)
                        put(C1_USER_SSO_ID, c1Pref.c1SsoId)
                        put(C1_USER_C1_METERED, c1Pref.c1MeterStatus)
                        put(C1_USER_METERED_USER_STATUS, c1Pref.c1MeterUserStatus)
                        if (userSegments.isEmpty()) put(C1_USER_GROUPS, arrayListOf("")) else put(C1_USER_GROUPS, userSegments)
                    }
                }
            )
        )

        // Without an initialized tracker the event is built and discarded.
        if (::tracker.isInitialized) {
            tracker.track(screenView)
            L.i(TAG, "tracked App Switch")
        }
    }

    /**
     * Builds a self-describing event whose payload follows schemaPageViews, and attaches both the
     * user and epaper contexts.
     */
    fun trackPageViews(article: Article?, catalog: Catalog, isInLandscape: Boolean) {

        if (!shouldUseSnowPlowTracker()) {
            return
        }

        val schemaDataEventMap: HashMap<String, Any?> = HashMap()
        val c1ProductIds = ArrayList<String>()
        val userSegments = ArrayList<String>()
        // Landscape is reported as a double-page layout and portrait as a single-page layout.
        val orientation = if (isInLandscape) "landscape" else "portrait"
        val pageViewLayout = if (isInLandscape) "double" else "single"
        // Each space, newline, carriage return or tag is replaced by one space before the length
        // is counted. For example, "<p>Hi you</p>" becomes " Hi you " with length 8. A null
        // article or content leaves this null.
        val articleLength = article?.content?.replace(" |\\n|\\r|<.+?>".toRegex(), " ")?.length

        // Same parsing as in trackAppSwitch, with the same shared try.
        try {
            val s = c1Pref.c1ProductIds
            s?.let { c1Pref.c1ProductIds?.substring(1, it.length - 1) }?.split(",")?.forEach {
                c1ProductIds.add(it.trim())
            }
            val t = c1Pref.c1UserGroups
            t?.let { c1Pref.c1UserGroups?.substring(1, it.length - 1) }?.split(",")?.forEach {
                userSegments.add(it.trim())
            }
        } catch (e: Exception) {
            L.i(TAG, "c1ProductIds or c1UserGroups are empty: $e")
        }

        // With a null article, toString yields the literal text "null" for these fields.
        schemaDataEventMap[EPAPER_ARTICLE_TITLE] = article?.title.toString()
        schemaDataEventMap[EPAPER_ARTICLE_ID_EXTERNAL] = article?.externalId.toString()
        // Only the part before the first slash is kept. For example, "123/abc" gives "123", and an
        // id with no slash is kept whole.
        schemaDataEventMap[EPAPER_ARTICLE_ID] = article?.refID.toString().substringBefore("/")
        // A null length becomes 0 before the string is parsed back to an integer.
        schemaDataEventMap[EPAPER_ARTICLE_LENGTH] = Integer.parseInt((articleLength ?: 0).toString().maxLength(99))

        val schemaDataEvent = SelfDescribingJson(schemaPageViews, schemaDataEventMap)

        val event = SelfDescribing(schemaDataEvent)

        event.customContexts.add(
            SelfDescribingJson(
                schemaUser,
                object : HashMap<String, Any?>() {
                    init {
                        put(USER_GENDER, c1Pref.c1Gender)
                        if (c1ProductIds.isEmpty()) put(C1_USER_PRODUCT_IDS, arrayListOf("")) else put(C1_USER_PRODUCT_IDS, c1ProductIds)
                        put(C1_USER_TRACKING_ID, c1Pref.c1TrackingId)
                        put(C1_USER_SSO_ID, c1Pref.c1SsoId)
                        put(C1_USER_C1_METERED, c1Pref.c1MeterStatus)
                        put(C1_USER_METERED_USER_STATUS, c1Pref.c1MeterUserStatus)
                        if (userSegments.isEmpty()) put(C1_USER_GROUPS, arrayListOf("")) else put(C1_USER_GROUPS, userSegments)
                    }
                }
            )
        )

        event.customContexts.add(
            SelfDescribingJson(
                schemaEpaper,
                object : HashMap<String, Any?>() {
                    init {
                        put(EPAPER_CUSTOMER_NAME, article?.customer)
                        // parseInt throws on a non-numeric folderId. Nothing here catches it, so
                        // the exception leaves this method before track is reached.
                        put(EPAPER_CUSTOMER_ID, Integer.parseInt(catalog.folderId))
                        put(EPAPER_PUBLICATION_ID, catalog.catalog)
                        put(EPAPER_PUBLICATION_TITLE, catalog.nameOfCatalog)
                        put(EPAPER_PUBLICATION_DATE, catalog.published)
                        put(EPAPER_PAGES_TOTAL, catalog.pages)
                        // The page comes from the article, unlike trackPublication, which uses
                        // spreadPage.
                        put(EPAPER_PAGE_NUMBER, article?.page)
                        put(EPAPER_PAGE_CATEGORY, article?.categoryName)
                        put(EPAPER_ORIENTATION, orientation)
                        put(EPAPER_LAYOUT, pageViewLayout)
                        // The user id key is added only when getUserId returns a non-null value.
                        User.getUserId()?.let {
                            put(EPAPER_USER_ID, it.maxLength())
                        }
                    }
                }
            )
        )
        if (::tracker.isInitialized) {
            tracker.track(event)
            L.i(TAG, "tracked Page Views")
        }
    }

    /**
     * Tracks a publication page as a ScreenView whose id is the given uuid. It skips repeats of
     * the same publication unless the caller is the spread view.
     */
    fun trackPublication(
        article: Article?,
        catalog: Catalog,
        screenName: String?,
        isInLandscape: Boolean,
        uuid: UUID,
        spreadPage: Int,
        categoryByPage: String?
    ) {

        if (!shouldUseSnowPlowTracker()) {
            return
        }

        // guards
        val categoryName = categoryByPage?.substringBefore(" from") ?: "Titelseite"
        val c1ProductIds = ArrayList<String>()
        val userSegments = ArrayList<String>()
        val orientation = if (isInLandscape) "landscape" else "portrait"
        val pageViewLayout = if (isInLandscape) "double" else "single"
        // Text from " from" onward is cut off the category. For example, "Sport from 3" gives
        // "Sport", and with no " from" the whole string is kept. Catalog "ABC", spread page 4 and
        // category "Sport" give the lowercase screen id "publication/abc/4/sport".
        val screenId = "publication/${catalog.catalog}/$spreadPage/$categoryName".lowercase(Locale.ROOT)

        // unpack user segment and product ids
        try {
            val s = c1Pref.c1ProductIds
            s?.let { c1Pref.c1ProductIds?.substring(1, it.length - 1) }?.split(",")?.forEach {
                c1ProductIds.add(it.trim())
            }
            val t = c1Pref.c1UserGroups
            t?.let { c1Pref.c1UserGroups?.substring(1, it.length - 1) }?.split(",")?.forEach {
                userSegments.add(it.trim())
            }
        } catch (e: Exception) {
            L.i(TAG, "c1ProductIds or c1UserGroups are empty: $e")
        }

        // The caller's uuid becomes the screen view's id, so the same uuid can be reused across
        // calls.
        val screenView: AbstractEvent = ScreenView(screenId, uuid)
        screenView.customContexts.add(
            SelfDescribingJson(
                schemaUser,
                object : HashMap<String, Any?>() {
                    init {
                        put(USER_GENDER, c1Pref.c1Gender)
                        if (c1ProductIds.isEmpty()) put(C1_USER_PRODUCT_IDS, arrayListOf("")) else put(C1_USER_PRODUCT_IDS, c1ProductIds)
                        put(C1_USER_TRACKING_ID, c1Pref.c1TrackingId)
                        put(C1_USER_SSO_ID, c1Pref.c1SsoId)
                        put(C1_USER_C1_METERED, c1Pref.c1MeterStatus)
                        put(C1_USER_METERED_USER_STATUS, c1Pref.c1MeterUserStatus)
                        if (userSegments.isEmpty()) put(C1_USER_GROUPS, arrayListOf("")) else put(C1_USER_GROUPS, userSegments)
                    }
                }
            )
        )

        screenView.customContexts.add(
            SelfDescribingJson(
                schemaEpaper,
                object : HashMap<String, Any?>() {
                    init {
                        put(EPAPER_CUSTOMER_NAME, article?.customer)
                        put(EPAPER_CUSTOMER_ID, Integer.parseInt(catalog.folderId))
                        put(EPAPER_PUBLICATION_ID, catalog.catalog)
                        put(EPAPER_PUBLICATION_TITLE, catalog.nameOfCatalog)
                        put(EPAPER_PUBLICATION_DATE, catalog.published)
                        put(EPAPER_PAGES_TOTAL, catalog.pages)
                        // The page number here is the spread page passed in, and the category is
                        // the trimmed categoryName.
                        put(EPAPER_PAGE_NUMBER, spreadPage)
                        put(EPAPER_PAGE_CATEGORY, categoryName)
                        put(EPAPER_ORIENTATION, orientation)
                        put(EPAPER_LAYOUT, pageViewLayout)
                        User.getUserId()?.let {
                            put(EPAPER_USER_ID, it.maxLength())
                        }
                    }
                }
            )
        )

        // A publication is tracked only when its title differs from the last one tracked, or when
        // screenName is exactly "SpreadPublicationView". For example, opening title "A" twice from
        // another screen tracks it once.
        if (::tracker.isInitialized && (lastPublicationOpened != catalog.title || screenName == "SpreadPublicationView")) {
            tracker.track(screenView)
            // Updated only after a successful track call, so a call dropped for lack of a tracker
            // does not block the next attempt. A null title is stored as an empty string.
            lastPublicationOpened = catalog.title ?: ""
            L.i(TAG, "tracked Publication")
        }
    }

    private fun shouldUseSnowPlowTracker(): Boolean {
        // Compares the application's package name with one fixed value. For that package, every
        // public method here returns before doing any work.
        if (ContextHolder.getInstance().context.applicationContext.packageName == "de.om.areader") {
            return false
        }
        return true
    }

    fun trackDownload(catalog: Catalog, reason: String, uuid: UUID) {
        if (!shouldUseSnowPlowTracker()) {
            return
        }
    }

}
