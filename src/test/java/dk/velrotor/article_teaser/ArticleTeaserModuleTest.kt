/*
 * Each test serves a one-tab kiosk configuration from its own MockWebServer through
 * StartPath.mainScreen, waits for the kiosk's first page list, and then starts a pull to refresh
 * on it. The process-wide configuration and database helper state is dropped before and after
 * every test, so no test sees another's.
 */
package dk.velrotor.article_teaser

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.jalderel.areader.ContentServerProcess
import de.jalderel.areader.StartPath

import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Pull to refresh on a kiosk page with the article teasers of the content server stand-in's sample data, from a
 * configuration of the test's own.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleTeaserModuleTest {

    private val configuration = MockWebServer()

    @Before
    fun setUp() {
        configuration.start()
        StartPath.forgetEarlierTests()
    }

    @After
    fun tearDown() {
        configuration.shutdown()
        StartPath.forgetEarlierTests()
    }

    @Test
    fun refreshListsEachTeaserOnce() {
        val page = start("areader/daily")
        // A lambda, so each call scrolls to module 0 again and reads the adapter of its inner
        // teaser list, which a refresh may have rebuilt.
        val teasers = { StartPath.module(page, 0)!!.findViewById<RecyclerView>(R.id.rv_module_list_article_teaser).adapter!!.itemCount }
        // Until the module or its list exists, a !! throws; runCatching counts that as 0 teasers
        // and the wait goes on.
        assertTrue(StartPath.idleUntil(10_000) { runCatching(teasers).getOrDefault(0) > 0 })
        val shown = teasers()

        assertTrue(refreshEnds(page))
        StartPath.idleUntil(1000)
        // An unchanged count shows that the refresh replaced the teasers rather than adding them a
        // second time.
        assertEquals(shown, teasers())
    }

    @Test
    fun refreshEndsWhenTheTitlesHaveNoIssue() {
        assertTrue(refreshEnds(start("areader/none")))
    }

    /** Pulls the page down as a user does; true when the refresh indicator has gone again. */
    private fun refreshEnds(page: RecyclerView): Boolean {
        val layout = generateSequence(page.parent) { it.parent }.filterIsInstance<SwipeRefreshLayout>().first()
        assertTrue(StartPath.idleUntil(5000) { layout.isEnabled })
        // Setting isRefreshing only shows the indicator and does not call the listener, so the
        // private mListener is read and called, as a pull would call it.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return StartPath.idleUntil(10_000) { !layout.isRefreshing }
    }

    private fun start(title: String): RecyclerView {
        // The teaser module comes first, so it sits at adapter position 0, where the teaser count
        // is read.
        val modules = """[{"type": "VLModuleArticleTeaser", "moduleTitle": "Top stories", "titles": ["$title"]}, {"type": "VLModuleSpacer", "size": 40}]"""
        val activity = StartPath.mainScreen(configuration, """{"type": "kiosk", "tabbar_id": 1, "regions": [{"id": 1, "title": "AReader", "titles": ["$title"]}],
            "pages": [{"title": "Front", "modules": $modules}]}""")
        var page: RecyclerView? = null
        assertTrue(StartPath.idleUntil(10_000) { page = StartPath.kioskPage(activity); page != null })
        return page!!
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerProcess.Rule()
    }
}
