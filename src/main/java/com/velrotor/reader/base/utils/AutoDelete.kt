/*
 * Removes fully downloaded issues that are older than the auto-delete period. It reads the day
 * count from the setting and formats the cutoff day. It compares that as text with the start of
 * each issue's published date, deletes through DownloadManager, and reports each successful
 * deletion to the trackers as automatic.
 */
package com.velrotor.reader.base.utils

import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.AbstractCatalogData
import com.velrotor.reader.base.network.DownloadManager
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.preferences.ReaderPreferences
import com.velrotor.reader.base.tracking.TrackingUtilities

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Deletes the downloaded issues published longer ago than the "auto_delete" setting allows (its
 * leading number is a count of days; a setting without one, such as "never", deletes nothing).
 * Issues whose deletion is prevented are kept. Runs under the lock on this class, which the
 * settings screen also takes.
 */
class AutoDelete : Runnable {

    override fun run() {
        synchronized(AutoDelete::class.java) {
            val setting = ReaderPreferenceUtilities.getPreferencesString(ReaderPreferences.AUTO_DELETE, "")
            // Example: "30 days" or " 7" give 30 and 7; a setting without leading digits returns
            // without deleting.
            val days = Regex("^\\s*(\\d+)").find(setting ?: "")?.groupValues?.get(1)?.toIntOrNull() ?: return
            if (days <= 0) return
            val cutoff = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }
            // Zero-padded year-month-day strings sort like the dates they stand for, so the text
            // comparison below works as a date comparison.
            val cutoffDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cutoff.time)

            val catalogs = DatabaseHelper.getDatabaseHelper().getCatalogs(null, null, FULL_CONTENT_SELECTION)
            val downloadManager = DownloadManager()
            for (catalog in catalogs) {
                val published = catalog.published ?: continue
                // take(10) drops any time part; the strict comparison keeps an issue published on
                // the cutoff day itself.
                if (!catalog.autoDeletePrevention && published.take(10) < cutoffDate) {
                    // Only a deletion that DownloadManager reports as done is logged and tracked.
                    if (downloadManager.deleteDownload(catalog)) {
                        Logging.debug(this, "Deleted ${catalog.formattedTitle}, published $published")
                        TrackingUtilities.trackDeletePublication(catalog, true)
                    }
                }
            }
        }
    }

    private companion object {
        /** Only fully downloaded issues, as the downloads list shows them. */
        val FULL_CONTENT_SELECTION = "partialcontent = '${AbstractCatalogData.PartialContent.Full.name}'"
    }
}
