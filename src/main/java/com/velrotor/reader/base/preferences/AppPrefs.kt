/*
 * Exposes general app settings as delegated properties, each tied to a key and a default in the
 * shared reader preferences store. instance() builds a new wrapper over the application context on
 * each call, so values live only in the store.
 */
package com.velrotor.reader.base.preferences

import android.content.Context

import com.velrotor.reader.base.ContextHolder

// Preference keys
const val PROPERTY_REG_ID = "registration_id"
const val APPLICATION_CRASHED = "application_crashed"
const val NO_CACHE_KEY = "no_cache_key"
const val TRACKING_ENABLED = "com.velrotor.reader.google_analytics_enabled"

/**
 * General app settings. Kept in the same store as the settings screen ("reader_preferences"),
 * which reads and writes the mobile-network keys itself.
 */
class AppPrefs private constructor(context: Context) : Preferences(context, ReaderPreferences.APP_PREFERENCES_NAME) {

    var trackingEnabled by key(TRACKING_ENABLED, false)
    var isFirstTimeLaunch by key("is_first_time_launch", true)
    /**
     * Stays 0 until a version code is first written.
     */
    var lastAppCodeVersionInstalled by key("last_app_code_version_installed", 0)
    var downloadOnMobileNetwork by key(ReaderPreferences.DOWNLOAD_ON_MOBILE_NETWORK, false)
    /**
     * Read-only here; it is written elsewhere under the same key.
     */
    val askToDownloadOnMobileNetwork by key(ReaderPreferences.SEE_MOBILE_NETWORK_DIALOG, true)
    var haveSeenGDPRDialog by key("have_seen_gdpr_dialog", false)

    companion object {
        fun instance() = AppPrefs(ContextHolder.getInstance().context)
    }
}
