package com.velrotor.reader.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.utils.storage.Storage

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {

    private val server = MockWebServer()
    private val broadcasts = mutableListOf<Intent>()
    private val failingPaths = mutableSetOf<String>()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path in failingPaths -> MockResponse().setResponseCode(404)
                    path.endsWith("/issue.xml") -> MockResponse().setBody(issueXml(path.split("/")[3].toInt()))
                    path.contains("/page_") -> MockResponse().setBody("jpeg of $path")
                    path.startsWith("/templates/") -> MockResponse().setBody("<html></html>")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        NetworkTestSetup.appResourcesFor(server)
        val filter = IntentFilter(DownloadManager.ACTION_PAGE_DOWNLOADED)
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_STATUS)
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts.add(intent)
            }
        }, filter)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun issueIsDownloadedIntoTheStorageAndReportedDone() {
        val downloadManager = DownloadManager()

        assertTrue(downloadManager.startDownload(provisional(21), false, true))
        val info = awaitEnd(downloadManager, 21)

        assertEquals(DownloadManager.STATUS_SUCCESS, info.mStatus)
        val storage = Storage.getInstance()
        assertEquals("jpeg of /issues/demo/21/page_1.jpg", storage.getFile(DownloadManager.getPagePath("demo", 21, 1)).readText())
        assertTrue(storage.doesFileExists(DownloadManager.getPagePath("demo", 21, 2)))
        val catalog = DatabaseHelper.getDatabaseHelper().getCatalog("demo", 21)!!
        assertTrue(catalog.checkAllFilesExist())
        assertEquals(listOf("a1"), DatabaseHelper.getDatabaseHelper().getArticles(catalog, null).map { it.refID })
        val pages = broadcasts.filter { it.action == DownloadManager.ACTION_PAGE_DOWNLOADED }
        assertEquals(listOf(1, 2), pages.map { it.getIntExtra(DownloadManager.EXTRA_PAGES_DOWNLOADED, -1) })
        assertTrue(pages.all { it.getBooleanExtra(DownloadManager.EXTRA_SUCCESS, false) && it.getIntExtra(DownloadManager.EXTRA_PAGES_TOTAL, 0) == 2 })
        assertTrue(broadcasts.last().getBooleanExtra(DownloadManager.EXTRA_DOWNLOAD_COMPLETE, false))
    }

    @Test
    fun failedPageReportsTheDownloadFailed() {
        failingPaths.add("/issues/demo/22/page_2.jpg")
        val downloadManager = DownloadManager()

        assertTrue(downloadManager.startDownload(provisional(22), false, true))
        val info = awaitEnd(downloadManager, 22)

        assertEquals(DownloadManager.STATUS_FAILED, info.mStatus)
        assertFalse(DatabaseHelper.getDatabaseHelper().getCatalog("demo", 22)!!.checkAllFilesExist())
        val lastPage = broadcasts.last { it.action == DownloadManager.ACTION_PAGE_DOWNLOADED }
        assertFalse(lastPage.getBooleanExtra(DownloadManager.EXTRA_SUCCESS, true))
        val status = broadcasts.last()
        assertEquals(DownloadManager.ACTION_DOWNLOAD_STATUS, status.action)
        assertFalse(status.getBooleanExtra(DownloadManager.EXTRA_DOWNLOAD_RUNNING, true))
        assertFalse(status.getBooleanExtra(DownloadManager.EXTRA_DOWNLOAD_COMPLETE, true))
    }

    @Test
    fun missingIssueXmlFailsTheStart() {
        failingPaths.add("/issues/demo/23/issue.xml")

        assertFalse(DownloadManager().startDownload(provisional(23), false, true))
        assertEquals(DownloadManager.STATUS_FAILED, DownloadManager().getDownloadInfo("demo", 23)!!.mStatus)
    }

    /**
     * Waits until the background page download has ended, then delivers the broadcasts it sent.
     */
    private fun awaitEnd(downloadManager: DownloadManager, catalog: Int): DownloadManager.DownloadInfo {
        val deadline = System.currentTimeMillis() + 10_000
        var info = downloadManager.getDownloadInfo("demo", catalog)!!
        while (info.mStatus == DownloadManager.STATUS_PENDING || info.mStatus == DownloadManager.STATUS_RUNNING) {
            check(System.currentTimeMillis() < deadline) { "download did not end" }
            Thread.sleep(20)
            info = downloadManager.getDownloadInfo("demo", catalog)!!
        }
        shadowOf(Looper.getMainLooper()).idle()
        return info
    }

    private fun provisional(catalog: Int) = ProvisionalItem(
        "demo", catalog, 100, 1, 2, "2024-05-15", null, null, "Daily 2024-05-15", "Daily",
        emptyList(), emptyList(), true, null, "p$catalog"
    )

    private fun issueXml(catalog: Int) = """
        <issue customer="demo" catalog="$catalog" folder_id="100" title="Daily 2024-05-15" name="Daily" published="2024-05-15" pages="2" spread_version="1">
          <article refid="a1" page="1" category="News">
            <title>First</title>
            <content>&lt;p&gt;Text&lt;/p&gt;</content>
          </article>
        </issue>
    """.trimIndent()
}
