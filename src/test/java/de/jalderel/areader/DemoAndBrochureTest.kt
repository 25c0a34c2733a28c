/*
 * Builds the main screen from a tab configuration served by a per-test local server and checks
 * three paths. First, the demo tab's card asks about the mobile network, downloads the demo issue
 * and opens the reader with its catalog. Second, the brochure web module loads its widget and
 * hands a brochure link to the document viewer. Third, a saved publication's JSON is read back
 * field by field. The content server is a class rule shared by all the tests, while setUp and
 * tearDown reset StartPath's state around each test.
 */
package de.jalderel.areader

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.velrotor.reader.SpreadActivity
import com.velrotor.reader.base.model.Catalog

import de.nnn.areader.R
import de.sollazo.weekliwebwidgets.activities.WISWebDocumentActivity
import de.sollazo.weekliwebwidgets.services.WISDefinitions
import de.sollazo.weekliwebwidgets.services.WISProductServices
import de.sollazo.weekliwebwidgets.webViews.WISWebView

import dk.velrotor.news_modules.UniverseActivity

import java.net.URL

import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The demo tab and the brochure module on the main screen, built by the Hilt graph from a configuration of the
 * test's own, against the content server stand-in and its sample data.
 */
@RunWith(RobolectricTestRunner::class)
class DemoAndBrochureTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own configuration server.
     */
    private val configuration = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        configuration.start()
        // Called both before and after each test, so this class neither inherits state through
        // StartPath nor leaves any behind.
        StartPath.forgetEarlierTests()
    }

    @After
    fun tearDown() {
        configuration.shutdown()
        StartPath.forgetEarlierTests()
    }

    @Test
    fun demoTabShowsTheDemoIssueAndATapOnAMobileNetworkAsksThenDownloadsItAndOpensItInTheReader() {
        val activity = start("""{"type": "demo", "tabbar_id": 1}""")
        val card = activity.findViewById<View>(R.id.demo_container)
        // The card gets its click listener only once the demo issue is shown, so the listener's
        // presence is the signal.
        assertTrue("The demo issue is shown", StartPath.idleUntil(10_000) { card.hasOnClickListeners() })

        card.performClick()
        // The positive button accepts the download over the mobile network.
        assertTrue("The mobile network question is asked", StartPath.idleUntil(5_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var reader: Intent? = null
        // The loop keeps the first started activity it finds; on a timeout reader stays null and
        // the !! below fails.
        StartPath.idleUntil(10_000) { reader = shadowOf(app).nextStartedActivity; reader != null }

        assertEquals(SpreadActivity::class.java.name, reader!!.component!!.className)
        // The catalog comes from the downloaded issue XML of the sample data's demo issue.
        val catalog = reader!!.extras!!.get("com.velrotor.reader.catalog") as Catalog
        // Customer, catalog number and page count are compared as one list, so a failure shows all
        // three.
        assertEquals(listOf("areader", 3001, 2), listOf(catalog.customer, catalog.catalog, catalog.pages))
    }

    @Test
    fun brochureModuleLoadsTheWidgetAndABrochureTappedThereOpensInTheBrochureViewer() {
        // One kiosk tab whose first page holds the web module and then a spacer, so module index 0
        // is the web module.
        val activity = start(
            """{"type": "kiosk", "tabbar_id": 1, "regions": [{"id": 1, "title": "AReader", "titles": ["areader/daily"]}],
               "pages": [{"title": "Brochures", "modules": [{"type": "VLModuleWebView", "moduleTitle": "Brochures"}, {"type": "VLModuleSpacer", "size": 40}]}]}"""
        )
        var widget: WebView? = null
        // Page and module views are looked up again on each poll, as they may be created late.
        StartPath.idleUntil(10_000) {
            widget = StartPath.kioskPage(activity)?.let { StartPath.module(it, 0) }?.findViewById(R.id.wv_webview_module)
            widget?.let { shadowOf(it).lastLoadedUrl } != null
        }
        val widgetUrl = shadowOf(widget!!).lastLoadedUrl
        // The whole URL, query included, is compared, so any change in how it is built fails here.
        assertEquals("http://localhost:8080/sollazo/widget.html?region=areader&slot=slot-main&key=areader-brochures&config=main", widgetUrl)

        // A tap on the served widget's brochure calls the bridge as the page's script does.
        val brochure = Regex("""data-id="(\d+)" href="([^"]+)"""").find(URL(widgetUrl).readText())!!.groupValues
        // The regex took the first brochure's id and link from the served widget HTML; the bridge
        // is given the link, the id and 0.
        val bridge = shadowOf(widget!!).getJavascriptInterface("SollazoWebInterface") as WISWebView.BrochureInterfaces
        bridge.openDocumentViewer(brochure[2], brochure[1].toInt(), 0)

        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(WISWebDocumentActivity::class.java.name, viewer.component!!.className)
        val shown = Robolectric.buildActivity(WISWebDocumentActivity::class.java, viewer).setup().get()
        // The viewer's web view must load exactly the link handed to the bridge.
        assertEquals(brochure[2], shadowOf(shown.findViewById<WebView>(R.id.wvBrochureView)).lastLoadedUrl)
    }

    @Test
    fun savedPublicationIsHandedToTheDocumentBrowserWithItsData() {
        val publication = WISDefinitions.ProductType.WISProductTypePublication
        // The publication JSON is stored under its type, then read back by that type and id 7.
        WISProductServices.saveGetNewProduct(app, publication,
            """{"id": 7, "title": "Weekly", "onlineFrom": "2024-05-01", "onlineTo": "2024-06-01", "numberOfPages": 1,
               "coverImageURL": "http://localhost:8080/cover.jpg", "html": "<html></html>",
               "pages": [{"page": 1, "url": "http://localhost:8080/p1.jpg", "fileName": "p1.jpg"}], "resources": []}""")

        val document = WISProductServices.getJsonDocument(app, publication, 7)
        // Title, start date and page count must come back unchanged.
        assertEquals(listOf("Weekly", "2024-05-01", 1), listOf(document.optString("title"), document.optString("onlineFrom"), document.optInt("numberOfPages")))
    }

    private fun start(tab: String): UniverseActivity = StartPath.mainScreen(configuration, tab)

    companion object {
        // As a class rule in the companion, one content server is started before the first test of
        // the class and stopped after the last.
        @get:ClassRule
        @JvmStatic
        val server = ContentServerProcess.Rule()
    }
}
