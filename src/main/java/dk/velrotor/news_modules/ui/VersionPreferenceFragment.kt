/*
 * Shows a version screen with the package name, version summary and device id, and keeps a debug
 * report hidden behind gestures on an overlay view. Touches on the overlay go through a
 * GestureDetector to SwipeTapListener, which records fling directions and counts confirmed taps.
 * The swipes Up, Up, Down, Down, Left, Right, Left, Right call showDebugPage, and three taps call
 * sendLogFiles. showDebugPage builds an HTML report from resources, feature flags, trackers,
 * template packages and app config, loads it in a WebView and stores it in htmlContent for
 * DebugInfoShareListener to share. onCreateView sets appResources, which every builder reads,
 * before any of them can run.
 */
package dk.velrotor.news_modules.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannedString
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.google.firebase.FirebaseApp
import com.velrotor.reader.Application
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.base.utils.DebugPrefsUtil
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.Replace
import com.velrotor.reader.base.utils.StringHelper
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.base.utils.log
import com.velrotor.reader.providers.AdProviderFactory
import com.velrotor.reader.receivers.CloudMessagingUtilities
import com.velrotor.reader.ui.WebActivity
import com.velrotor.reader.utilities.ActivityUtility
import com.velrotor.reader.utilities.AdUtility
import dagger.hilt.android.AndroidEntryPoint
import dk.velrotor.news_modules.R
import java.io.File
import kotlin.math.abs
import org.json.JSONObject

@AndroidEntryPoint
class VersionPreferenceFragment : Hilt_VersionPreferenceFragment() {
    /**
     * True once the debug page is shown. onSaveInstanceState writes it under the same key that
     * onCreateView reads back.
     */
    private var showDebugInfo = false
    /**
     * Assigned only in showDebugPage, so the share button sends the page from the latest call.
     */
    private lateinit var htmlContent: String
    /**
     * Confirmed single taps since the last log send. It returns to zero after three taps and on
     * each onCreateView.
     */
    private var tapCount = 0
    /**
     * Read in onCreateView from preferences, with R.string.configuration as the fallback, and
     * printed in the debug page.
     */
    private var configuration: String? = null
    private lateinit var appResources: AppResources
    /**
     * Built on the first touch rather than at construction, so context is read after the fragment
     * is attached. NONE skips locking because touch events arrive on the main thread.
     */
    private val gestureDetectorLazy = lazy(LazyThreadSafetyMode.NONE) { GestureDetector(context, SwipeTapListener()) }
    private val gestureDetector by gestureDetectorLazy

    private lateinit var internalOverlay: LinearLayout
    private lateinit var internalAppInfo: LinearLayout
    private lateinit var appIdText: TextView
    private lateinit var versionText: TextView
    private lateinit var deviceIdText: TextView
    private lateinit var contentFrame: FrameLayout
    private lateinit var webview: WebView
    private lateinit var button: Button

    /**
     * Returns the detector's result. Because onDown returns true, the overlay claims ACTION_DOWN
     * and keeps receiving the rest of the gesture, which fling and tap detection need.
     */
    private val touchListenerLazy = lazy(LazyThreadSafetyMode.NONE) {
        View.OnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
        }
    }

    private val touchListener by touchListenerLazy

    private enum class Direction {
        Up, Down, Left, Right
    }

    /**
     * Every recognized fling in order. It is cleared only when a sequence matches, and
     * checkKonamiCode looks only at the last eight entries.
     */
    private var swipes: MutableList<Direction> = ArrayList()
    /**
     * Labels filled by collectFeatures and sorted in place by buildFeatureList.
     */
    private val features: MutableList<String> = ArrayList()

    private inner class SwipeTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Konami code override for debug purposes.
         */
        private fun checkKonamiCode() {
            // Konami cheat-code y'all
            L.d("KONAMI", "KONAMI - checkForCorrectSwipeOrder " + "+ swipes=" + swipes.toString())
            // Needs at least eight swipes and compares the last eight with Up, Up, Down, Down,
            // Left, Right, Left, Right. Example: [Left, Up, Up, Down, Down, Left, Right, Left,
            // Right] has size 9, so indices 1 to 8 are checked and all match. The identity test
            // !== is enough because each enum constant is a single instance.
            if (swipes.size > 7) {
                if (swipes[swipes.size - 8] !== Direction.Up) {
                    return
                }
                if (swipes[swipes.size - 7] !== Direction.Up) {
                    return
                }
                if (swipes[swipes.size - 6] !== Direction.Down) {
                    return
                }
                if (swipes[swipes.size - 5] !== Direction.Down) {
                    return
                }
                if (swipes[swipes.size - 4] !== Direction.Left) {
                    return
                }
                if (swipes[swipes.size - 3] !== Direction.Right) {
                    return
                }
                if (swipes[swipes.size - 2] !== Direction.Left) {
                    return
                }
                if (swipes[swipes.size - 1] !== Direction.Right) {
                    return
                }

                // Showing the info-page (webview thing)
                swipes.clear()
                // The list is emptied just before this call, so eight new matching swipes are
                // needed to fire it again.
                showDebugPage()
            }
        }

        // The larger velocity magnitude picks the horizontal or vertical axis, and the sign of the
        // position change picks the side. Flings of 150 pixels per second or less on that axis are
        // ignored. Example: e1.x 300, e2.x 100, velocityX -400 and velocityY 100 record Left.
        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            try {
                if (abs(velocityX) > abs(velocityY)) {
                    // Only a Right swipe triggers the sequence check, which is enough because a
                    // matching sequence always ends with Right.
                    if (e1.x - e2.x > 0 && abs(velocityX) > 150) swipes.add(Direction.Left) else if (e2.x - e1.x > 0 && abs(velocityX) > 150
                    ) {
                        swipes.add(Direction.Right)
                        checkKonamiCode()
                    }
                } else {
                    // Up and Down are only recorded, because they can never complete the sequence.
                    if (e1.y - e2.y > 0 && abs(velocityY) > 150) swipes.add(Direction.Up) else if (e2.y - e1.y > 0 && abs(velocityY) > 150) {
                        swipes.add(Direction.Down)
                    }
                }
            } catch (e: Exception) {
                // An exception while reading the events is logged, and the fling is still reported
                // as handled.
                e.log(SwipeTapListener::class.java)
            }
            return true;
        }

        // GestureDetector delivers later fling and single-tap callbacks only if the down event is
        // accepted here.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // The detector calls this only after ruling out a double tap, so a quick double tap adds
        // nothing. The count and its toast advance only while the fragment has an activity.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            activity?.let { activity ->
                tapCount++
                Toast.makeText(activity, "${tapCount} click(s)", Toast.LENGTH_SHORT).show()
            }
            // The third tap resets the count before sending, so the next three taps send again.
            if (tapCount >= 3) {
                tapCount = 0
                sendLogFiles()
            }
            return true
        }

    }

    /**
     * Sorts features in place in natural String order and puts <br/> after each entry. For
     * example, [Bookmarks, Archive] becomes "Archive<br/>Bookmarks<br/>", and an empty list gives
     * an empty string.
     */
    private fun buildFeatureList(): String {
        features.sort()
        val buffer = StringBuilder()
        for (feature in features) {
            buffer.append(feature).append("<br/>")
        }
        return buffer.toString()
    }

    /**
     * The URL template from resources goes through Replace.`in` and URLHelper.enrichUrl. The
     * CUSTOMER, CATALOG and EXTRAS placeholders are replaced with empty strings before formatting,
     * and showDebugPage passes the result through URLHelper.removePassword before printing it.
     */
    private fun buildAuthenticateUrl(): String {
        val url = Replace.`in`(appResources.getString(R.string.url_authenticate))
        return URLHelper.enrichUrl(url)
                .replaceOptional("CUSTOMER", "")
                .replaceOptional("CATALOG", "")
                .replaceOptional("EXTRAS", "")
                .format().toString()
    }

    /**
     * Uses the resource's entry name as the heading. Underscores become spaces before
     * StringHelper.upperCaseFirstLetter, so app_name goes in as "app name", and the resource value
     * follows on its own line.
     */
    private fun buildResourceSection(resourceId: Int): String {
        val resourceName = appResources.getResourceEntryName(resourceId)
        val key = StringHelper.upperCaseFirstLetter(resourceName.replace("_".toRegex(), " "))
        return "<br/><b>" + key + ":</b><br/>" + appResources.getString(resourceId) + "<br/>"
    }

    /**
     * Writes four lines for each stored template package: customer/folderID, hash, path and a
     * blank separator.
     */
    private fun buildTemplatePackagesInfo(): String {
        val templatePackages = DatabaseHelper.getDatabaseHelper().templatePackages

        val buffer = StringBuilder()
        for (tp in templatePackages) {
            buffer.append(tp.customer).append("/").append(tp.folderID).append("<br/>")
            buffer.append(tp.hash).append("<br/>")
            buffer.append(tp.path).append("<br/>")
            buffer.append("<br/>")
        }

        return buffer.toString();
    }

    /**
     * One line per tracker returned by TrackingUtilities, each holding its
     * trackerClassInformation.
     */
    private fun buildTrackerInfo(): String {
        var trackerString = ""
        for (tracker in TrackingUtilities.getTrackers()) {
            trackerString += tracker.trackerClassInformation + "</br>"
        }
        return trackerString
    }

    /**
     * Does nothing when the app's external files directory is unavailable. Otherwise it opens a
     * send chooser addressed to the support email, with current.log and previous.log from that
     * directory attached.
     */
    private fun sendLogFiles() {
        val dir = Application.getAppContext().getExternalFilesDir(null)
        if (dir != null) {
            val currentLog = File(dir.absolutePath + "/current.log")
            val previousLog = File(dir.absolutePath + "/previous.log")
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(appResources.getString(R.string.supportEmail))
            )
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                appResources.getString(R.string.app_name) + " logs"
            )
            val uris = ArrayList<Uri>()
            // Each log is attached only if it exists, is readable and the fragment still has a
            // context. The URI uses the authority packageName plus ".fileprovider", so the
            // receiving app reads the file through that provider.
            if (currentLog.exists() && currentLog.canRead() && context != null) {
                uris.add(
                    FileProvider.getUriForFile(
                        requireContext(),
                        activity?.applicationContext?.packageName + ".fileprovider",
                        currentLog
                    )
                )
            }
            if (previousLog.exists() && previousLog.canRead() && context != null) {
                uris.add(
                    FileProvider.getUriForFile(
                        requireContext(),
                        activity?.applicationContext?.packageName + ".fileprovider",
                        previousLog
                    )
                )
            }
            // The list can be empty, in which case the chooser still opens with only the address
            // and subject.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            startActivity(Intent.createChooser(intent, "Send log files..."))
        }
    }

    /**
     * Appends one label per enabled flag in appResources, and two labels always. It runs in
     * onCreateView before showDebugPage can read the list.
     */
    private fun collectFeatures() {
        if (appResources.getBoolean(R.bool.archive)) {
            features.add("Archive")
        }
        if (appResources.isMobileEdition) {
            features.add("Mobile Edition")
        }
        if (appResources.getBoolean(R.bool.archive_search)) {
            features.add("Archive search")
        }

        // This is always true, so will be listed.
        features.add("Pictures in article view")

        if (appResources.getBoolean(R.bool.enable_article_sharing)) {
            features.add("Email and Social Sharing")
        }

        // This is always true, so will be listed.
        features.add("Picture galleries in the article view")

        if (appResources.getBoolean(R.bool.use_page_bar)) {
            features.add("Horizontal Page Overview")
        }
        if (appResources.getBoolean(R.bool.use_bookmarks)) {
            features.add("Bookmarks")
        }
        if (appResources.getBoolean(R.bool.show_enrichment_blinks)) {
            features.add("Clickable Ads")
        }
        if (appResources.getBoolean(R.bool.auto_delete_enable)) {
            features.add("Auto delete")
        }
        if (appResources.getBoolean(R.bool.auto_download_enable)) {
            features.add("Automatic download")
        }
        if (appResources.getBoolean(R.bool.rss_enabled)) {
            // RSS is listed under one of two names, depending on whether kiosk cards open links.
            if (appResources.getBoolean(R.bool.rss_cards_in_kiosk_opens_link)) {
                features.add("Newsticker")
            } else {
                features.add("Live feed")
            }
        }
        if (appResources.getBoolean(R.bool.use_cloud_messaging)) {
            features.add("Push Notifications")
        }
        if (appResources.getBoolean(R.bool.rate_this_app_enabled)) {
            features.add("Rate this app")
        }
        // An SDK counts as present when AdProviderFactory finds its class. A
        // ClassNotFoundException leaves its label out.
        try {
            AdProviderFactory.getCxenseClass()
            features.add("Cxense SDK integration")
        } catch (ignored: ClassNotFoundException) {
        }
        try {
            AdProviderFactory.getAdtechClass()
            features.add("Adtech SDK integration")
        } catch (ignored: ClassNotFoundException) {
        }
        // Region Picker is listed when any kiosk navigation item has a "regions" key, and the loop
        // stops at the first such item.
        var regionsJSONObject: JSONObject? = null
        for (jsonObject in AppConfig.getConfig().getNavigation().getItems("kiosk")) {
            if (jsonObject.has("regions")) {
                regionsJSONObject = jsonObject
                break
            }
        }
        if (regionsJSONObject != null) {
            features.add("Region Picker")
        }
    }

    /**
     * Also turns on the debug menu through DebugPrefsUtil and swaps the plain app info for the
     * content frame. It relies on the views, appResources, configuration and features that
     * onCreateView sets first.
     */
    private fun showDebugPage() {
        DebugPrefsUtil.setShowDebugMenu(true)

        showDebugInfo = true

        contentFrame.visibility = View.VISIBLE
        internalAppInfo.visibility = View.GONE

        val prefix = appResources.getString(R.string.scheme)
        // A test page link that carries this app's scheme and package name as query parameters.
        val deepLinkTarget = "http://test.deeplinks.example/clh/index.php?prefix=$prefix&packageId=" + Application.getAppContext().packageName
        val buffer = StringBuilder()
        buffer.append("<!DOCTYPE HTML>")
        buffer.append("<html>")
        buffer.append("<body>")

        // General info
        buffer.append(buildResourceSection(R.string.app_name)) // Hopefully not null, if we don't have application name in runtime, then we have a bigger problem.
        buffer.append("<br/><b>Push notification registration id:</b><br/>").append(
            CloudMessagingUtilities.getRegistrationId()
        )
        buffer.append("<br/><br/><b>Features:</b><br/>").append(buildFeatureList())
        buffer.append("<br/><br/><b>Tracker classes:</b><br/>").append(buildTrackerInfo())
        // The project id section appears only when the default FirebaseApp options contain one.
        val firebaseProjectId = FirebaseApp.getInstance().options.projectId
        if (firebaseProjectId != null) {
            buffer.append("<br/><b>FirebaseProject ID:</b><br/>").append("$firebaseProjectId <br/>")
        }
        buffer.append("<br/><b>Generic version tag:</b><br/>").append("cs_3.22.03.2_mhn_custom_19")
        // Further down this chain, the config JSON is indented by two spaces and passed through
        // Html.toHtml, so its markup characters are escaped in the page.
        buffer.append("<br/><br/><b>Generic branch:</b><br/>")
                .append("mhn_piano_project_generic")
                .append("<br/>")
                .append("<br/><b>Configuration:</b><br/>")
                .append(configuration) // Hopefully not null, if we don't know our configuration, then things are broken.
                .append("<br/><b>Deep link examples:</b><br/>")
                .append("<a href=\"$deepLinkTarget\">Open deep-linking test page</a>")
                // Ads
                .append("<br/><br/><b>Ads URL:</b><br/>")
                .append(AdUtility.getAdsUrl())
                // Available
                .append("<br/><br/><b>Available URL:</b><br/>")
                .append(getString(R.string.url_kiosk))
                // Authenticate
                .append("<br/><br/><b>Authenticate URL:</b><br/>")
                .append(URLHelper.removePassword(buildAuthenticateUrl()))
                .append("<br/><br/><b>Template packages:</b><br/>")
                .append(buildTemplatePackagesInfo())
                .append("<br/><b>App config JSON:</b><br/>")
                .append(Html.toHtml(SpannedString(AppConfig.getConfig().toString(2))))
                // end
                .append("</body>")
                .append("</html>")
        htmlContent = buffer.toString()
        WebView.setWebContentsDebuggingEnabled(true)
        // Clicked links open in an external browser through WebActivity. Returning true keeps the
        // WebView showing the report.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                WebActivity.startExternalBrowser(context, url)
                return true
            }
        }
        // The report is loaded from the string itself, not from a URL.
        webview.loadData(
            htmlContent,
            appResources.getString(R.string.text_html), "UTF-8"
        )
        // A script run after the load to turn the body text white.
        webview.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");") // Requires JavaScript enabled
    }

    /**
     * The toolbar's up arrow forwards to the activity's back handling, which reaches the callback
     * registered in onCreateView.
     */
    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar_actionbar)
        toolbar.title = resources.getString(R.string.version_text)
        toolbar.setNavigationIcon(com.velrotor.reader.R.drawable.ic_menu_up)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Order matters: views and appResources come first, then configuration and features, and only
     * then showDebugPage when the debug flag asks for it.
     */
    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.settings_preferences_version, container, false)
        internalOverlay = view.findViewById(R.id.internal_overlay)
        internalAppInfo = view.findViewById(R.id.internal_app_info)
        appIdText = view.findViewById(R.id.app_id)
        versionText = view.findViewById(R.id.version)
        deviceIdText = view.findViewById(R.id.device_id)
        contentFrame = view.findViewById(R.id.content)
        webview = view.findViewById(R.id.webview)
        button = view.findViewById(R.id.button)
        appResources = ContextHolder.getInstance().appResources;

        button.setOnClickListener(DebugInfoShareListener())
        appIdText.text = activity?.applicationContext?.packageName
        versionText.text = appResources.getString(
            R.string.preference_app_version_summary, Application.getVersionName(),
            Application.getVersionCode(), "cs_3.22.03.2_mhn_custom_19"
        )
        deviceIdText.text = User.getDeviceId()
        internalOverlay.setOnTouchListener(touchListener)
        configuration = ReaderPreferenceUtilities.getPreferencesString(
            "configuration", Application.getAppContext().getString(R.string.configuration)
        )
        collectFeatures()
        // Reads the flag from the activity intent or the saved state, under the key that
        // onSaveInstanceState writes, with false as the default.
        val debugShowInfo = ActivityUtility.get(
            activity?.intent,
            savedInstanceState,
            "com.velrotor.reader.debug_show_info",
            false
        )
        if (debugShowInfo) {
            showDebugPage()
        }
        showDebugInfo = debugShowInfo
        tapCount = 0

        setupToolbar(view)
        activity?.let { a ->
            if (a != null) {
                // Register a back press handler for this fragment
                a.onBackPressedDispatcher.addCallback(
                    requireActivity(),
                    object : OnBackPressedCallback(true) {
                        // The callback is tied to the activity's lifecycle, so it can outlive this
                        // fragment's view. When the fragment is not visible, it disables itself
                        // and dispatches Back again so the next handler runs. Otherwise it removes
                        // the fragment in a transaction added to the back stack.
                        override fun handleOnBackPressed() {
                            // Once the version screen is no longer shown (removed, or left behind
                            // by another tab), Back goes on to the screen that is.
                            if (!this@VersionPreferenceFragment.isVisible) {
                                isEnabled = false
                                a.onBackPressedDispatcher.onBackPressed()
                                return
                            }
                            // Remove this fragment from its activity
                            activity?.supportFragmentManager
                                ?.beginTransaction()
                                ?.remove(this@VersionPreferenceFragment)
                                ?.addToBackStack(null)
                                ?.commit()

                            L.isVerboseLogging = true
                        }
                    }
                )
            }
        }

        return view
    }

    /**
     * Keeps whether the debug page was open, so a recreated fragment can show it again.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("com.velrotor.reader.debug_show_info", showDebugInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shares the current htmlContent as rich text through a chooser, with its type taken from
     * R.string.text_html. If no app can take it, a toast appears instead.
     */
    private inner class DebugInfoShareListener : View.OnClickListener {
        override fun onClick(v: View) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = getString(R.string.text_html)
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Debug data from " + appResources.getString(R.string.app_name)
            )
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlContent))
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."))
            } catch (e: ActivityNotFoundException) {
                activity?.let { activity ->
                    Toast.makeText(
                        activity,
                        "There are no email clients installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object
}
