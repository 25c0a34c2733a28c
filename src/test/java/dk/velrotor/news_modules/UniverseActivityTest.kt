/*
 * Each test builds a navigation configuration from tab JSON strings and points the "configuration"
 * preference at the MockWebServer. It then builds UniverseActivity and idles the main looper. Tabs
 * are switched through the bottom navigation's selectedItemId. A screen is named by the class of
 * the fragment in module_container, or, for a tab that starts an activity, by that activity's
 * class.
 */
package dk.velrotor.news_modules

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.ui.LoginBuyActivity

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main screen, built by the real Hilt graph from a configuration of the test's own: the
 * "configuration" setting names a MockWebServer URL that serves it.
 */
@RunWith(RobolectricTestRunner::class)
class UniverseActivityTest {

    private val server = MockWebServer()
    /**
     * Returned by the dispatcher on each request, so start() must set it before the activity is
     * built.
     */
    private var configuration = ""

    @Before
    fun setUp() {
        // Every request for /configuration.json gets the current configuration string, however
        // often it is asked for; any other path gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/configuration.json") MockResponse().setBody(configuration) else MockResponse().setResponseCode(404)
        }
        server.start()
        // The configuration, the database helper and the tab positions are kept for the process; drop those of an earlier test.
        forgetConfiguration()
        DatabaseHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        UniverseActivity.lastTabbarItemPosition = 0
        MenuTabBarFragment.lastTypeMenuTabBarElementSelected = null
    }

    @After
    fun tearDown() {
        server.shutdown()
        forgetConfiguration()
    }

    @Test
    fun configuredTabsAppearInTheBottomBar() {
        // my_downloads has no tabbar_title and shows the app's own title, while the other two take
        // theirs from the configuration.
        val activity = start(tab("kiosk", 1, """"tabbar_title": "Front""""), tab("my_downloads", 2), tab("bookmarks", 3, """"tabbar_title": "Saved""""))

        assertEquals(listOf("Front", "My downloads", "Saved"), barTitles(activity))
        assertEquals("BaseModuleContainer", shownFragment(activity))
    }

    @Test
    fun tabsBeyondTheBarAreListedUnderMore() {
        val activity = start(tab("kiosk", 1), tab("my_downloads", 2), tab("bookmarks", 3), tab("podcasts", 4),
            tab("settings", 5), tab("youtube", 6, """"tabbar_title": "Clips""""))

        // Six tabs overflow the bar: the first four stay, and the fifth slot becomes More, which
        // lists settings and youtube (the latter under its configured title Clips).
        assertEquals(listOf("Kiosk", "My downloads", "Bookmarks", "Podcasts", "More"), barTitles(activity))
        select(activity, 5)
        val rows = activity.findViewById<RecyclerView>(R.id.rv_menu_tabbar)
        assertEquals(listOf("Settings", "Clips"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.abo_menu_item_name_tv).text.toString() })
    }

    @Test
    fun everyTabShowsItsScreen() {
        // Tabs get ids in this order, from 1: ids 1 to 4 sit on the bar and the rest go under
        // More. loginbuy (id 4) starts an activity instead of showing a fragment, so its expected
        // screen is that activity's class name.
        val screens = linkedMapOf("kiosk" to "BaseModuleContainer", "my_downloads" to "MyDownloadsFragment", "bookmarks" to "BookmarksFragment",
            "loginbuy" to LoginBuyActivity::class.java.name, "podcasts" to "PodcastTabBarFragment", "live_feed" to "LiveFeedFragment",
            "youtube" to "YoutubeTabBarFragment", "webview" to "WebViewModuleContainer", "helpview" to "HelpTabBarFragment",
            "infoview" to "InfoTabBarFragment", "settings" to "SettingsTabBarFragment")
        val activity = start(*screens.keys.mapIndexed { index, type -> tab(type, index + 1) }.toTypedArray())

        val shown = linkedMapOf<String, String?>()
        // id - 1 indexes the keys, so id 4 records loginbuy; ending on id 1 leaves the kiosk shown
        // before More is opened.
        for (id in listOf(2, 3, 4, 1)) {
            select(activity, id)
            shown[screens.keys.elementAt(id - 1)] = shownScreen(activity)
        }
        select(activity, 5)
        // The adapter's currentList holds every menu entry, the seven tabs from id 5 on, whether
        // or not its row is laid out.
        val entries = (activity.findViewById<RecyclerView>(R.id.rv_menu_tabbar).adapter as MenuTabbarItemAdapter).currentList
        entries.forEachIndexed { position, entry ->
            (activity.supportFragmentManager.findFragmentById(R.id.module_container) as MenuTabBarFragment).onItemSelected(position, entry)
            shadowOf(activity.mainLooper).idle()
            shown[entry.type] = shownScreen(activity)
            // Back returns to the menu, but from a web view (never remembered) to the first tab.
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(activity.mainLooper).idle()
            // Otherwise More is selected again, so the next entry is chosen from the menu.
            if (shownFragment(activity) != "MenuTabBarFragment") select(activity, 5)
        }

        // Map equality ignores order, so entries recorded first from the bar and then from the
        // menu still match by tab type.
        assertEquals(screens, shown)
    }

    @Test
    fun backFromTheVideoTabReturnsToTheFirstTab() {
        val activity = start(tab("kiosk", 1), tab("youtube", 2))
        // Goes to the video tab, away and back again, so back must not replay these switches: it
        // has to land on the kiosk with an empty back stack.
        select(activity, 2)
        select(activity, 1)
        select(activity, 2)

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(activity.mainLooper).idle()
        assertEquals(listOf("BaseModuleContainer", 0), listOf(shownFragment(activity), activity.supportFragmentManager.backStackEntryCount))
    }

    private fun tab(type: String, id: Int, more: String = ""): String {
        // These three tab types are given a url on the server, which the dispatcher answers with
        // 404.
        val url = if (type in listOf("live_feed", "helpview", "infoview")) """"url": "${server.url("/$type")}",""" else ""
        val modules = when (type) {
            "kiosk" -> """"modules": [], "regions": [{"id": 1, "title": "Demo", "titles": ["demo/daily"]}],"""
            "webview" -> """"modules": [],"""
            else -> ""
        }
        // For example, tab("kiosk", 1) with more set to a tabbar_title of Front gives {"modules":
        // [], "regions": [...], "tabbar_title": "Front", "type": "kiosk", "tabbar_id": 1}; an
        // empty more adds no stray comma.
        return """{$url $modules ${if (more.isEmpty()) "" else "$more,"} "type": "$type", "tabbar_id": $id}"""
    }

    private fun start(vararg tabs: String): UniverseActivity {
        // Wraps the tabs in the shape navigation.items[0].tabbar.
        configuration = """{"navigation": {"items": [{"tabbar": [${tabs.joinToString(",")}]}]}}"""
        RuntimeEnvironment.getApplication().getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putString(ReaderPreferences.CONFIGURATION, server.url("/configuration.json").toString()).commit()
        val activity = Robolectric.buildActivity(UniverseActivity::class.java).setup().get()
        shadowOf(activity.mainLooper).idle()
        return activity
    }

    private fun select(activity: UniverseActivity, id: Int) {
        // Setting selectedItemId runs the bar's selection listener as a tap would; the idle then
        // runs what that listener posted to the main looper.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = id
        shadowOf(activity.mainLooper).idle()
    }

    private fun barTitles(activity: UniverseActivity): List<String> {
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    /**
     * nextStartedActivity also removes the intent it returns, so a tab that started an activity is
     * reported once, and later calls fall back to the fragment in module_container.
     */
    private fun shownScreen(activity: UniverseActivity): String? =
        shadowOf(activity).nextStartedActivity?.component?.className ?: shownFragment(activity)

    private fun shownFragment(activity: UniverseActivity): String? =
        activity.supportFragmentManager.findFragmentById(R.id.module_container)?.javaClass?.simpleName

    private fun forgetConfiguration() =
        AppConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
}
