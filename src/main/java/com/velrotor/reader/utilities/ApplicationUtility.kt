/*
 * Opens another app by package name, falling back first to a store app and then to the store's web
 * page.
 */
package com.velrotor.reader.utilities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.velrotor.reader.R

/**
 * Opens other apps of the publisher.
 */
object ApplicationUtility {

    /**
     * Launches the app [applicationId] when it is installed, else opens its store page.
     */
    fun openExternalApplication(activity: Activity, applicationId: String) {
        // Returns null when the package is not installed or has no launcher activity.
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(applicationId)
        if (launchIntent != null) {
            activity.startActivity(launchIntent)
            return
        }
        // market_details is a format string that takes the application id as its argument.
        val storeUri = Uri.parse(activity.getString(R.string.market_details, applicationId))
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, storeUri))
        } catch (e: ActivityNotFoundException) {
            // Reached when no app handles the store URI; the store's web page opens in a browser
            // instead.
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$applicationId"))
            )
        }
    }
}
