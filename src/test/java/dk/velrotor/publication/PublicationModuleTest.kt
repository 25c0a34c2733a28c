/*
 * Builds PublicationModule by hand. The content server base URL points at a MockWebServer, and the
 * Retrofit APIs, repositories, navigator and authenticate manager are wired as the module's
 * constructor and fields need. A lifecycle owner held at RESUMED supplies the module's scope. Each
 * test queues one kiosk response and runs initialize() to completion. It then creates and binds
 * the module's view holder in a themed parent and lays out its card list, so the cards exist as
 * child views.
 */
package dk.velrotor.publication

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.di.CoreNetworkModule
import com.velrotor.reader.base.model.json.configuration.TabbarItemConfiguration
import com.velrotor.reader.base.model.json.modules.PublicationModuleConfiguration
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.network.repository.TeaserRepository
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.VolatileResources

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PublicationModuleTest {

    private val server = MockWebServer()
    private lateinit var module: PublicationModule

    @Before
    fun setUp() {
        server.start()
        val application: Application = RuntimeEnvironment.getApplication()
        val volatileResources = VolatileResources(application)
        // Points the content server base URL at the MockWebServer before AppResources and the
        // network objects built from it are made.
        volatileResources.setString(com.velrotor.reader.base.R.string.content_server_base_url, server.url("/").toString())
        val appResources = AppResources(application, volatileResources)
        // Made only for what its constructor does; the instance is not kept.
        ContextHolder(application, appResources)
        // A new application has a new database file; the helper of an earlier test is dropped.
        DatabaseHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)

        val network = CoreNetworkModule()
        val retrofit = network.provideRetrofitBase(OkHttpClient(), appResources, Moshi.Builder(), AppPrefs.instance())
        val contentApi = network.provideContentApi(retrofit, appResources)
        val databaseHelper = DatabaseHelper.getDatabaseHelper()
        val kioskRepository = KioskRepository(contentApi, databaseHelper, TeaserRepository(contentApi, appResources, databaseHelper), appResources)
        val navigator = Navigator(application)
        val authenticateManager = AuthenticateManager(
            network.provideAuthenticateApi(retrofit, appResources), kioskRepository, navigator, UserPreferences.instance(), appResources
        )

        module = PublicationModule(kioskRepository, OpenCatalogHelper(appResources, navigator, AppPrefs.instance(), contentApi, authenticateManager))
        module.appResources = appResources
        module.authenticateManager = authenticateManager
        // The one title here is sent as the titles query parameter, as the first test checks.
        module.moduleConfiguration = PublicationModuleConfiguration(titles = listOf("demo/daily"))
        module.parentConfiguration = TabbarItemConfiguration("kiosk", null, null, null, null, null, 1, null, "Kiosk")
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // Held at RESUMED with no activity behind it, so the lifecycleScope handed to the module
        // stays active.
        owner.registry.currentState = Lifecycle.State.RESUMED
        module.fragmentLifecycleOwner = owner
        module.fragmentLifecycleScope = owner.lifecycleScope
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun issuesOfTheTitleAreShownAsCards() {
        val cards = shownCards()

        // takeRequest returns the first request received, the kiosk fetch, whose titles parameter
        // carries the configured title.
        assertEquals("demo/daily", server.takeRequest().requestUrl!!.queryParameter("titles"))
        assertTrue(module.isVisible())
        // Two cards, one for each of the two items in PROVISIONAL_JSON.
        assertEquals(2, cards.adapter!!.itemCount)
        // Issues without a title show their date (newest first).
        assertEquals(NEWEST_DATE, cards.getChildAt(0).findViewById<TextView>(R.id.kiosk_frontpage_date).text.toString())
    }

    @Test
    fun issueWithoutTitleShowsItsDateWhenDateAndTitleAreBothOn() {
        // Replaced before shownCards, so initialize and binding see showDate and showTitle both
        // on.
        module.moduleConfiguration = PublicationModuleConfiguration(titles = listOf("demo/daily"), showDate = true, showTitle = true)

        val date = shownCards().getChildAt(0).findViewById<TextView>(R.id.kiosk_frontpage_date)
        assertEquals(listOf(View.VISIBLE, NEWEST_DATE), listOf(date.visibility, date.text.toString()))
    }

    /** The module's cards for the served issues, laid out. */
    private fun shownCards(): RecyclerView {
        server.enqueue(MockResponse().setBody(PROVISIONAL_JSON))
        // runBlocking waits for the suspending initialize, so the queued response is consumed
        // before the view holder is made.
        runBlocking { module.initialize() }
        // The AppTheme wrapper lets views inflated into this parent resolve the app's theme
        // attributes.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val holder = module.createViewHolder(LayoutInflater.from(parent.context), parent)
        module.bindViewHolder(holder, 0)
        // As raw numbers these are UNSPECIFIED measure specs, since their mode bits are 0, with
        // sizes 1080 and 1920. layout then gives the list that box, so RecyclerView creates child
        // views for getChildAt(0) to find.
        holder.recyclerView.measure(1080, 1920)
        holder.recyclerView.layout(0, 0, 1080, 1920)
        // Runs work that binding posted to the main looper before the cards are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return holder.recyclerView
    }

    private companion object {
        /**
         * Parsed with a fixed US pattern but formatted in the default locale's FULL style, so the
         * expected text follows whatever locale the test runs in.
         */
        val NEWEST_DATE: String = DateFormat.getDateInstance(DateFormat.FULL).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-05-15")!!)
        /**
         * Two issues with empty titles, catalogs 7 and 6, listed newest first; count matches the
         * two items.
         */
        const val PROVISIONAL_JSON = """
            {"generated": "2024-05-15T05:00:00", "date": "2024-05-15", "date_offset": 0, "date_direction": "back",
             "count": 2, "items": [
               {"customer": "demo", "catalog": 7, "folder_id": 100, "spread_version": 1, "pages": 2,
                "publication_date": "2024-05-15", "title": "", "title_no_date": "Daily",
                "image_alternatives": [], "section_frontpages": [], "from_titles": true, "payload": "p7"},
               {"customer": "demo", "catalog": 6, "folder_id": 99, "spread_version": 1, "pages": 2,
                "publication_date": "2024-05-14", "title": "", "title_no_date": "Daily",
                "image_alternatives": [], "section_frontpages": [], "from_titles": true, "payload": "p6"}
             ]}
        """
    }
}
