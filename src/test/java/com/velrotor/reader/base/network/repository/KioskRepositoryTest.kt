package com.velrotor.reader.base.network.repository

import com.squareup.moshi.Moshi
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.di.CoreNetworkModule
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.network.NetworkTestSetup
import com.velrotor.reader.base.preferences.AppPrefs

import io.reactivex.plugins.RxJavaPlugins

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KioskRepositoryTest {

    private val server = MockWebServer()
    private lateinit var repository: KioskRepository

    @Before
    fun setUp() {
        server.start()
        val appResources = NetworkTestSetup.appResourcesFor(server)
        val module = CoreNetworkModule()
        val contentApi = module.provideContentApi(
            module.provideRetrofitBase(OkHttpClient(), appResources, Moshi.Builder(), AppPrefs.instance()), appResources
        )
        val databaseHelper = DatabaseHelper.getDatabaseHelper()
        repository = KioskRepository(contentApi, databaseHelper, TeaserRepository(contentApi, appResources, databaseHelper), appResources)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun newestIssueOfATitleIsAskedForAndMarkedAsReplacingAStoredOne() {
        val stored = Catalog()
        stored.customer = "demo"
        stored.catalog = 6
        stored.folderId = "100"
        DatabaseHelper.getDatabaseHelper().insertContainer(stored)
        server.enqueue(MockResponse().setBody(PROVISIONAL_JSON))

        val provisionals = runBlocking { repository.getProvisionalsCoroutine(arrayOf("demo/daily"), null, 1) }

        val request = server.takeRequest()
        assertEquals("/provisional", request.requestUrl!!.encodedPath)
        assertEquals("demo/daily", request.requestUrl!!.queryParameter("titles"))
        assertEquals("1", request.requestUrl!!.queryParameter("limit"))
        val newest = provisionals.provisionalItems.single()
        assertEquals(7, newest.catalog)
        assertEquals("2024-05-15", newest.publicationDate)
        assertTrue(newest.canThisReplaceAnExistingCatalog)
    }

    @Test
    fun httpErrorReachesTheCaller() {
        server.enqueue(MockResponse().setResponseCode(500))

        val result = runBlocking { runCatching { repository.getProvisionalsCoroutine(arrayOf("demo/daily")) } }

        assertFalse(result.isSuccess)
        assertEquals(500, (result.exceptionOrNull() as retrofit2.HttpException).code())
    }

    @Test
    fun demoRequestDisposedWhileLoadingDeliversNoError() {
        val undelivered = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { synchronized(undelivered) { undelivered += it } }
        server.enqueue(MockResponse().setBody(PROVISIONAL_JSON).setHeadersDelay(5, TimeUnit.SECONDS))
        try {
            val subscription = repository.getDemoProvisional("demo/demo").subscribe({}, {})
            server.takeRequest()
            // As the demo module does when it leaves the screen: the blocked load is interrupted.
            subscription.dispose()
            Thread.sleep(500)
            assertEquals(emptyList<Throwable>(), synchronized(undelivered) { undelivered.toList() })
        } finally {
            RxJavaPlugins.reset()
        }
    }

    private companion object {
        const val PROVISIONAL_JSON = """
            {"generated": "2024-05-15T05:00:00", "date": "2024-05-15", "date_offset": 0, "date_direction": "back",
             "count": 1, "items": [
               {"customer": "demo", "catalog": 7, "folder_id": 100, "spread_version": 1, "pages": 2,
                "publication_date": "2024-05-15", "title": "Daily 2024-05-15", "title_no_date": "Daily",
                "image_alternatives": [], "section_frontpages": [], "from_titles": true,
                "replaces": [{"customer": "demo", "catalog": 6}], "payload": "p7"}
             ]}
        """
    }
}
