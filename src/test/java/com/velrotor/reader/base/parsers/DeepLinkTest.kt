package com.velrotor.reader.base.parsers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View

import com.velrotor.reader.R
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.onboarding.local.OnboardingActivity

import de.jalderel.areader.MhnSplashScreenActivity

import dk.velrotor.news_modules.UniverseActivity

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A link `areader://...` delivered to the launcher activity as Android delivers it, against a
 * content server at the build's content_server_base_url (http://localhost:8080/).
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/provisional?") -> MockResponse().setBody(PROVISIONAL_JSON)
                    path.startsWith("/authenticate.php") -> MockResponse().setBody("""{"access_granted": true}""")
                    path == "/issues/demo/7/issue.xml" -> MockResponse().setBody(ISSUE_XML)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start(8080)
        AppPrefs.instance().downloadOnMobileNetwork = true
        // A user who has seen onboarding at an earlier start: the splash goes on to the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding_screen", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_screen_shown", true).commit()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun latestOfATitleOpensItsNewestIssue() {
        val spread = openSpread("areader://titles/demo/daily/latest")

        @Suppress("DEPRECATION")
        assertEquals(7, (spread.getSerializableExtra("com.velrotor.reader.catalog") as Catalog).catalog)
        assertTrue(generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.any { it.requestUrl!!.queryParameter("titles") == "demo/daily" })
    }

    @Test
    fun pageThatIsNoNumberOpensTheIssueAtItsStart() {
        val spread = openSpread("areader://titles/demo/daily/latest/pages/first")

        assertFalse(spread.hasExtra("com.velrotor.reader.action.PAGE_TO_OPEN_ON_START"))
    }

    @Test
    fun articleWhoseReferenceHasOneSlashOpensInTheArticleView() {
        val article = openSpread("areader://titles/demo/daily/latest/articles/3/12", ARTICLE)

        assertEquals("3/12", article.getStringExtra("extra_article_ref"))
    }

    @Test
    fun linkOfTheFirstStartOpensOnceOnboardingIsSkipped() {
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding_screen", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_screen_shown", false).commit()

        val spread = openSpread("areader://titles/demo/daily/latest")

        @Suppress("DEPRECATION")
        assertEquals(7, (spread.getSerializableExtra("com.velrotor.reader.catalog") as Catalog).catalog)
    }

    /** Starts the launcher activity with [link], and the main screen it hands the link to; the [screen], by default the spread screen, opened within 5 s. */
    private fun openSpread(link: String, screen: String = SPREAD): Intent {
        Robolectric.buildActivity(MhnSplashScreenActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            for (started in generateSequence { application.nextStartedActivity }) {
                if (started.component?.className == screen) return started
                if (started.component?.className == UniverseActivity::class.java.name) Robolectric.buildActivity(UniverseActivity::class.java, started).setup()
                if (started.component?.className == OnboardingActivity::class.java.name) {
                    Robolectric.buildActivity(OnboardingActivity::class.java, started).setup().get().findViewById<View>(R.id.skipButton).performClick()
                }
            }
            Thread.sleep(20)
        }
        throw AssertionError("no $screen opened for $link")
    }

    private companion object {
        const val SPREAD = "com.velrotor.reader.SpreadActivity"
        const val ARTICLE = "com.velrotor.reader.ArticleContentActivity"

        const val PROVISIONAL_JSON = """
            {"generated": "2024-05-15T05:00:00", "date": "2024-05-15", "date_offset": 0, "date_direction": "back",
             "count": 2, "items": [
               {"customer": "demo", "catalog": 7, "folder_id": 100, "spread_version": 1, "pages": 1,
                "publication_date": "2024-05-15", "title": "Daily 2024-05-15", "title_no_date": "Daily",
                "image_alternatives": [], "section_frontpages": [], "from_titles": true, "payload": "p7"},
               {"customer": "demo", "catalog": 6, "folder_id": 100, "spread_version": 1, "pages": 1,
                "publication_date": "2024-05-14", "title": "Daily 2024-05-14", "title_no_date": "Daily",
                "image_alternatives": [], "section_frontpages": [], "from_titles": true, "payload": "p6"}
             ]}
        """

        const val ISSUE_XML = """
            <issue customer="demo" catalog="7" folder_id="100" title="Daily 2024-05-15" name="Daily" published="2024-05-15" pages="1" spread_version="1">
              <article refid="a1" page="1" category="News"><title>First</title><content>&lt;p&gt;Text&lt;/p&gt;</content></article>
            </issue>
        """
    }
}
