package de.jalderel.areader

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.modules.VLModuleContainer
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.utils.AppConfig

import de.nnn.areader.R

import dk.velrotor.news_modules.MenuTabBarFragment
import dk.velrotor.news_modules.UniverseActivity

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo

import java.time.Duration

/**
 * The start as a user makes it, under Robolectric: the manifest's launcher activity, then each activity the
 * current one starts, resolved through the package manager and built as Android would. An exception that
 * escapes on any thread ends the start, as it ends the app on a device.
 */
object StartPath {

    private const val NEXT_SCREEN_MILLIS = 4000L
    private const val SETTLE_MILLIS = 8000L
    private val app get() = RuntimeEnvironment.getApplication()
    private val crashes = mutableListOf<Throwable>()

    /**
     * Starts the app and follows its screens until none starts another; each screen, once what it shows
     * has settled, goes to [show]. Onboarding is left as a user leaves it, by its skip button ([tapped]
     * gets the button's text). Returns the last screen. The start is the launcher's, or [start] (a deep
     * link, say). As Android does when it starts the app's process, the manifest's content providers
     * are installed first (Firebase's initialises Firebase), and the tab the main screen remembers for the
     * process (an earlier test's) is forgotten.
     */
    fun walk(show: (Activity) -> Unit = {}, start: Intent? = null, tapped: (String) -> Unit = {}): Activity {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        crashes.clear()
        UniverseActivity.lastTabbarItemPosition = 0
        MenuTabBarFragment.lastTypeMenuTabBarElementSelected = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        online()
        try {
            val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            for (provider in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
            }
            var screen = build(start ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            while (true) {
                val activity = screen.get()
                settle(activity)
                show(activity)
                (activity.findViewById<View>(R.id.skipButton) as? TextView)?.takeIf { it.isShown }?.let {
                    tapped(it.text.toString())
                    it.performClick()
                }
                screen = next(screen) ?: return activity
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /**
     * The device is online as a connected one is: Robolectric's network lacks the internet and
     * validated capabilities, without which ExoPlayer holds a download back as waiting for the network.
     */
    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork ?: return
        val capabilities = NetworkCapabilities(connectivity.getNetworkCapabilities(network))
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    /** The device is on Wi-Fi, where a download asks no question. */
    fun onWifi() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** The intent of the activity the app starts next, within [millis]. */
    fun started(millis: Long = 10_000): Intent {
        var intent: Intent? = null
        check(idleUntil(millis) { intent = shadowOf(app).nextStartedActivity; intent != null }) { "No activity started" }
        return intent!!
    }

    /** Runs the main looper (and the app's coroutines with it) until [done] holds or [millis] have passed. */
    fun idleUntil(millis: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            synchronized(crashes) { crashes.firstOrNull() }?.let { throw AssertionError("The app crashed", it) }
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Idles until what [activity] shows (texts, kiosk modules) has not changed for a second. */
    private fun settle(activity: Activity) {
        var last: Any? = null
        var since = 0L
        idleUntil(SETTLE_MILLIS) {
            val now = texts(activity.window.decorView, onScreen = true) to kioskPage(activity)?.adapter?.itemCount
            if (now != last) {
                last = now
                since = System.currentTimeMillis()
            }
            System.currentTimeMillis() - since >= 1000
        }
    }

    /**
     * The activity [current] starts: it is created and resumed, then [current] is stopped, and destroyed
     * when it finished or the new one clears the task; null when none starts.
     */
    private fun next(current: ActivityController<out Activity>): ActivityController<out Activity>? {
        var intent: Intent? = null
        idleUntil(NEXT_SCREEN_MILLIS) { intent = shadowOf(app).nextStartedActivity; intent != null }
        val started = intent ?: return null
        current.pause()
        val next = build(started)
        current.stop()
        if (current.get().isFinishing || started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            current.destroy()
        }
        return next
    }

    private fun build(intent: Intent): ActivityController<out Activity> {
        val info = app.packageManager.resolveActivity(intent, 0)
            ?: throw ActivityNotFoundException("No activity in the manifest for $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.activityInfo.name) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * The main screen with one [tab], from a configuration of the test's own that [configuration] serves (the
     * "configuration" setting names it).
     */
    fun mainScreen(configuration: MockWebServer, tab: String): UniverseActivity {
        configuration.enqueue(MockResponse().setBody("""{"navigation": {"items": [{"tabbar": [$tab]}]}}"""))
        app.getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putString(ReaderPreferences.CONFIGURATION, configuration.url("/configuration.json").toString()).commit()
        val activity = Robolectric.buildActivity(UniverseActivity::class.java).setup().get()
        idleUntil(500)
        return activity
    }

    /** The configuration, the database helper and the tab positions are kept for the process: an earlier test's are dropped. */
    fun forgetEarlierTests() {
        AppConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        DatabaseHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        UniverseActivity.lastTabbarItemPosition = 0
        MenuTabBarFragment.lastTypeMenuTabBarElementSelected = null
    }

    /** The module list of the kiosk's first page, when [activity] shows the kiosk. */
    fun kioskPage(activity: Activity): RecyclerView? =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<VLModuleContainer>().firstOrNull { it.tag == "f0" }?.recyclerView

    /** The view of the module at [position] of the kiosk page [list], scrolled to as a user does. */
    fun module(list: RecyclerView, position: Int): View? {
        list.scrollToPosition(position)
        idleUntil(300)
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** [view] and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The texts of the shown text views under [view] (with [onScreen], only those within the window). */
    fun texts(view: View, onScreen: Boolean = false): List<String> = when {
        !view.isShown || (onScreen && !view.getGlobalVisibleRect(Rect())) -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), onScreen) }
        else -> emptyList()
    }
}
