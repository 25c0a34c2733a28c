/*
 * Cancels issue notifications through NotificationManagerCompat, using the app context from
 * ContextHolder.
 */
package com.velrotor.reader.base.utils.notification

import androidx.core.app.NotificationManagerCompat

import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Catalog

/**
 * Notifications about issues (download progress, new issue); each is posted with the issue's
 * catalog number as its id.
 */
object NotificationHelper {

    /**
     * Cancels the notifications of the given issues.
     */
    @JvmStatic
    fun removeNotification(catalogs: List<Catalog>) {
        val notificationManager = NotificationManagerCompat.from(ContextHolder.getInstance().context)
        for (catalog in catalogs) {
            // The catalog number is the notification id, so this cancels exactly the notification
            // posted for that issue; an empty list cancels nothing.
            notificationManager.cancel(catalog.catalog)
        }
    }
}
