package de.jalderel.areader

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.nnn.areader.R

import dk.velrotor.news_modules.UniverseActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val expectedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15")!!)
        assertEquals(listOf(expectedDate), StartPath.texts(newestIssue))
    }

    companion object {
        private var server: ContentServerProcess? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ContentServerProcess()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
        }
    }
}
