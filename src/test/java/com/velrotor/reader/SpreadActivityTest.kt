/*
 * Stores a two-page issue with both page images written and marked downloaded, opens
 * SpreadActivity on it, and checks that the one resumed SpreadPageFragment shows page 1 and ends
 * up with a drawable. The catalog is both saved in the database and passed in the intent under
 * Keys.CATALOG. pageImages collects the fragment's ImageViews, and jpeg supplies the file content.
 */
package com.velrotor.reader

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.AbstractCatalogData
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.utils.Keys
import com.velrotor.reader.base.utils.storage.Storage
import com.velrotor.reader.fragments.SpreadPageFragment

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpreadActivityTest {

    @Test
    fun opensTheIssueAtItsFirstPage() {
        val catalog = Catalog().apply {
            customer = "paper"
            catalog = 7
            folderId = "12"
            title = "Paper 2024-05-14"
            nameOfCatalog = "Paper"
            published = "2024-05-14"
            pages = 2
            partialContent = AbstractCatalogData.PartialContent.Full
        }
        // Pages are numbered from 1. Each file goes to the path DownloadManager gives for the same
        // customer and catalog number set above.
        for (page in 1..2) {
            Storage.getInstance().writeFile(ByteArrayInputStream(jpeg()), DownloadManager.getPagePath("paper", 7, page))
            catalog.setPageDownloaded(page)
        }
        DatabaseHelper.getDatabaseHelper().insertContainer(catalog)

        val intent = Intent(RuntimeEnvironment.getApplication(), SpreadActivity::class.java).putExtra(Keys.CATALOG, catalog)
        val activity = Robolectric.buildActivity(SpreadActivity::class.java, intent).setup().get()
        // Runs the work posted to the main looper so the fragments are added and resumed before
        // they are looked up.
        shadowOf(activity.mainLooper).idle()

        // single fails unless exactly one page fragment is resumed.
        val shownPage = activity.supportFragmentManager.fragments.filterIsInstance<SpreadPageFragment>().single { it.isResumed }
        val shown = pageImages(shownPage.requireView())
        assertEquals(listOf("1"), shown.map { it.contentDescription.toString() })
        // The drawable can arrive later, so this polls up to 50 times at 20 ms, about one second,
        // idling the looper each time to deliver it.
        for (attempt in 1..50) {
            if (shown[0].drawable != null) break
            Thread.sleep(20)
            shadowOf(activity.mainLooper).idle()
        }
        assertNotNull(shown[0].drawable)
    }

    /**
     * Depth-first, so the images come back in child order.
     */
    private fun pageImages(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pageImages(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A 20 by 30 JPEG at quality 90. Only its being a decodable image matters.
     */
    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()
}
