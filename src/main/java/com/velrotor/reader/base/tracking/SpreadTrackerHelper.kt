/*
 * Times a reading session per catalog: opening stores the elapsed-realtime start and forwards the
 * event, and closing reports the time since then. getInstance hands out one helper per
 * customer/catalog pair for the whole process.
 */
package com.velrotor.reader.base.tracking

import android.os.SystemClock

import com.velrotor.reader.base.model.Catalog

/**
 * Tracks one reading session of a publication: its opening (with the place it was opened from)
 * and its closing (with the reading time). There is one helper per catalog.
 */
class SpreadTrackerHelper private constructor(private val catalog: Catalog) {

    private var openedAt = 0L

    fun trackPublicationOpening(source: String?) {
        openedAt = SystemClock.elapsedRealtime()
        TrackingUtilities.trackPublicationOpening(catalog, source)
    }

    fun trackPublicationClosed() {
        // Zero means no open session, so a close without an opening, or a second close, reports
        // nothing.
        if (openedAt == 0L) {
            return
        }
        val duration = SystemClock.elapsedRealtime() - openedAt
        openedAt = 0L
        TrackingUtilities.trackPublicationClosed(catalog, duration)
    }

    companion object {
        private val helpers = HashMap<String, SpreadTrackerHelper>()

        @Synchronized
        fun getInstance(catalog: Catalog): SpreadTrackerHelper =
            helpers.getOrPut("${catalog.customer}/${catalog.catalog}") { SpreadTrackerHelper(catalog) }
    }
}
