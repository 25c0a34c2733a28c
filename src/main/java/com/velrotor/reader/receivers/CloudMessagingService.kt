/*
 * Receives Firebase callbacks: onNewToken stores the token and registers it, and onMessageReceived
 * posts a notification. The message's title, text and image come from its notification payload, or
 * else from its data map. Tapping the notification starts UniverseActivity in a fresh task with
 * those values as extras. Messages without text are dropped.
 */
package com.velrotor.reader.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velrotor.reader.R
import com.velrotor.reader.base.preferences.PROPERTY_REG_ID
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.utils.Keys

import dk.velrotor.news_modules.UniverseActivity

/**
 * Firebase Cloud Messaging: a new token becomes the device's push registration id and is registered
 * with the push titles; a message is posted as a notification that opens the main screen, which shows
 * it (title, text and image in the PUSH_NOTIFICATION extras).
 */
class CloudMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // The token is stored first because register reads the id back from the preferences rather
        // than taking it as an argument.
        ReaderPreferenceUtilities.setPreferenceValue(PROPERTY_REG_ID, token)
        CloudMessagingUtilities.register()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Fallback order is the notification title, then data "title", then the app name, so there
        // is always a title.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        // When both the notification body and data "message" are missing, the function returns and
        // nothing is posted.
        val text = message.notification?.body ?: message.data["message"] ?: return
        // May be null, in which case the image extra holds null.
        val image = message.notification?.imageUrl?.toString() ?: message.data["image"]
        // NEW_TASK together with CLEAR_TASK replaces any existing task of the app with a new main
        // screen.
        val intent = Intent(this, UniverseActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra(Keys.PUSH_NOTIFICATION_TITLE, title)
            .putExtra(Keys.PUSH_NOTIFICATION_MESSAGE, text)
            .putExtra(Keys.PUSH_NOTIFICATION_IMAGE, image)
            .putExtra(Keys.IS_STARTED_FROM_NOTIFICATION, true)
        // One id serves as both notification id and PendingIntent request code, so different
        // messages get separate notifications and pending intents. Example: with no messageId and
        // the text "Hello", the id is "Hello".hashCode(), and a repeat of that text replaces the
        // earlier notification and, through FLAG_UPDATE_CURRENT, its extras.
        val id = (message.messageId ?: text).hashCode()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0; creating a channel that already exists only
        // updates its name, so this can run for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.google_push_messaging), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The small icon is the app's own icon resource; FLAG_IMMUTABLE is required for pending
        // intents on Android 12 and later.
        manager.notify(id, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build())
    }

    private companion object {
        /**
         * Notification settings are kept per channel id, so a new id gives a channel with default
         * settings.
         */
        const val CHANNEL_ID = "push_messages"
    }
}
