/*
 * Downloads two catalogs through DownloadManager, waits until both report success, then walks the
 * app to its main screen and opens the second bottom-bar tab. Long-pressing each shown card
 * selects it. The delete action must then remove both cards and the first catalog's database row.
 */
package de.jalderel.areader

import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView

import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.network.DownloadManager

import de.nnn.areader.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The My downloads tab (the second of the bottom bar) with issues of the sample data downloaded. */
@RunWith(RobolectricTestRunner::class)
class MyDownloadsTest {

    @get:Rule
    val server = ContentServerProcess.Rule()

    @Test
    fun twoDownloadsSelectedByLongPressAreDeletedFromTheActionMode() {
        val downloads = DownloadManager()
        for (catalog in listOf(1003, 2002)) {
            assertTrue(downloads.startDownload(ProvisionalItem("areader", catalog, 100, 1, 2, "2026-12-12", null, null,
                "AReader $catalog", "AReader", emptyList(), emptyList(), true, null, null), false, false))
        }
        // Both catalogs must reach STATUS_SUCCESS within ten seconds; the !! throws out of the
        // wait if either has no download record at all.
        assertTrue(StartPath.idleUntil(10_000) { listOf(1003, 2002).all { downloads.getDownloadInfo("areader", it)!!.mStatus == DownloadManager.STATUS_SUCCESS } })

        val main = StartPath.walk()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bar.selectedItemId = bar.menu.getItem(1).itemId
        // This is a lambda so each call reads the view tree afresh, since cards come and go as the
        // list updates. Only shown cards count, which leaves out those of tabs not on screen.
        val cards = { StartPath.views(main.window.decorView).filter { it.id == R.id.my_download_item_card && it.isShown } }
        assertTrue(StartPath.idleUntil(5000) { cards().size == 2 })

        // Every card is long-pressed, so the check below shows both are selected and not only the
        // first.
        cards().forEach { it.performLongClick() }
        assertTrue(cards().all { (it as MaterialCardView).isChecked })
        main.findViewById<View>(R.id.action_delete).performClick()

        assertTrue(StartPath.idleUntil(5000) { cards().isEmpty() })
        // Only the first catalog is looked up; null means its database row has been deleted.
        assertEquals(null, DatabaseHelper.getDatabaseHelper().getCatalog("areader", 1003))
    }
}
