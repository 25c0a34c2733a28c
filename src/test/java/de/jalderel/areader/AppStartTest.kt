/*
 * End-to-end checks of the app's start under Robolectric, against a content server process shared
 * by the class. A plain start reaches UniverseActivity with its tab bar and the newest issue. A
 * search link opens the kiosk's Archive page with the query and its hit, and a control link
 * selects Archive. The debug extra shows the version page, and back from another tab returns to
 * the kiosk. Each test gets its main screen from StartPath.walk, optionally with a start intent,
 * and waits with StartPath.idleUntil wherever content loads asynchronously.
 */
package de.jalderel.areader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.widget.SearchView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

import com.velrotor.reader.SpreadActivity
import com.velrotor.reader.fragments.SpreadPageFragment

import de.nnn.areader.R

import dk.velrotor.news_modules.UniverseActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startReachesTheMainScreenWithTheConfiguredTabsAndTheNewestIssueFromTheServer() {
        val main = StartPath.walk()

        assertEquals(UniverseActivity::class.java, main.javaClass)
        // The shipped configuration has ten tab items: the first four as tabs, the fifth as the menu.
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        assertEquals(
            listOf("Kiosk", "My downloads", "Bookmarks", "Podcasts", "More"),
            (0 until bar.menu.size()).map { "${bar.menu.getItem(it).title}" }
        )
        // The kiosk's first module shows the newest daily issue of the sample data (areader/1003).
        val newestIssue = StartPath.module(StartPath.kioskPage(main)!!, 0)!!
        // The expected text uses the medium date style of the default locale, so the comparison
        // does not depend on the locale the test runs in.
        val expectedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15")!!)
        assertEquals(listOf(expectedDate), StartPath.texts(newestIssue))
    }

    @Test
    fun searchLinkShowsTheKioskSearchWithTheQuerysHitsAndAHitOpensTheReaderAtItsPage() {
        // A user who has seen onboarding at an earlier start opens a search link, on Wi-Fi (no download question).
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding_screen", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_screen_shown", true).commit()
        StartPath.onWifi()

        val main = StartPath.walk(start = Intent(Intent.ACTION_VIEW, Uri.parse("areader://search?query=derby")))

        val pages = main.findViewById<TabLayout>(R.id.module_pages_tab_layout)!!
        assertEquals("Archive", pages.getTabAt(pages.selectedTabPosition)!!.text)
        assertEquals("derby", main.findViewById<SearchView>(R.id.search_module_search_view)!!.query.toString())
        // idleUntil returns whether the condition held in time, so the result count has to appear
        // within five seconds.
        assertTrue(StartPath.idleUntil(5000) { StartPath.texts(main.window.decorView).contains("1 results") })

        // The hit is on page 3 of the newest daily issue: the issue downloads and the reader opens there.
        main.findViewById<View>(R.id.archive_search_cardview)!!.performClick()
        // The click only records the start, so the reader is built from StartPath.started.
        val reader = Robolectric.buildActivity(SpreadActivity::class.java, StartPath.started()).setup().get()
        StartPath.idleUntil(500)
        // Only the page fragment on screen is resumed; the content description of its first child
        // is the page number.
        val shown = reader.supportFragmentManager.fragments.filterIsInstance<SpreadPageFragment>().single { it.isResumed }
        assertEquals("3", (shown.requireView() as ViewGroup).getChildAt(0).contentDescription)
    }

    @Test
    fun controlLinkSelectsTheKiosksArchivePage() {
        val main = StartPath.walk(start = Intent(Intent.ACTION_VIEW, Uri.parse("areader://control/goto/archive")))

        val pages = main.findViewById<TabLayout>(R.id.module_pages_tab_layout)!!
        assertEquals("Archive", pages.getTabAt(pages.selectedTabPosition)!!.text)
    }

    @Test
    fun debugPageListsItsEntriesWithTheFirebaseProject() {
        val main = StartPath.walk(start = debugPage())

        // The page is loaded as data rather than from a URL, so lastLoadData holds its HTML; each
        // assertion prints the page when it fails.
        val page = shadowOf(main.findViewById<WebView>(R.id.webview)!!).lastLoadData.data
        assertTrue(page, page.contains("<b>FirebaseProject ID:</b><br/>areader-news"))
        assertTrue(page, page.contains("Push Notifications<br/>"))
    }

    @Test
    fun backAfterLeavingTheVersionScreenForAnotherTabReturnsToTheKiosk() {
        val main = StartPath.walk(start = debugPage())
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Selecting the second item leaves the version screen.
        bar.selectedItemId = bar.menu.getItem(1).itemId
        StartPath.idleUntil(1000)

        (main as UniverseActivity).onBackPressedDispatcher.onBackPressed()
        StartPath.idleUntil(1000)
        assertEquals(bar.menu.getItem(0).itemId, bar.selectedItemId)
    }

    /** The main screen asked for its debug page, which opens Settings with the version screen. */
    private fun debugPage() = RuntimeEnvironment.getApplication().let { app ->
        Intent().setClassName(app, UniverseActivity::class.java.name).putExtra("com.velrotor.reader.debug_show_info", true)
    }

    companion object {
        /**
         * One server process serves the whole class.
         */
        @get:ClassRule
        @JvmStatic
        val server = ContentServerProcess.Rule()
    }
}
