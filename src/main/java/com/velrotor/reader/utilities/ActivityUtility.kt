/*
 * Two helpers for activities. One opens the main screen in a fresh task and carries a deep link
 * along. The other reads a value, preferring the saved instance state over the launching intent.
 * The typed overload falls back to defaultValue when the found value is null.
 */
package com.velrotor.reader.utilities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import dk.velrotor.news_modules.UniverseActivity

/**
 * Helpers shared by the activities: starting the main screen and reading a value that may come
 * from the saved state or from the launching intent.
 */
object ActivityUtility {

    /**
     * Starts the main tab screen as the root of a new task, so back does not return to the
     * splash or onboarding screen that calls this. The data and extras of [link] (the deep link the
     * app was opened with) go along, and the main screen acts on them.
     */
    fun startMainActivity(activity: Activity, link: Intent? = null) {
        // With a null link the data is null and no extras are added, so the main screen starts
        // without a link.
        val intent = Intent(activity, UniverseActivity::class.java).setData(link?.data)
        link?.extras?.let { intent.putExtras(it) }
        // CLEAR_TASK works only together with NEW_TASK; together they finish every activity of the
        // current task, the caller included.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /**
     * The value of [key] from the saved state, else from the intent's extras, else null.
     */
    @Suppress("DEPRECATION")
    fun get(intent: Intent?, savedInstanceState: Bundle?, key: String): Any? = when {
        // containsKey, not a null check, picks the source, so a key saved with a null value still
        // wins over the intent and yields null.
        savedInstanceState?.containsKey(key) == true -> savedInstanceState.get(key)
        intent?.extras?.containsKey(key) == true -> intent.extras?.get(key)
        else -> null
    }

    /**
     * As [get], with [defaultValue] when neither source holds the key.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(intent: Intent?, savedInstanceState: Bundle?, key: String, defaultValue: T): T =
        get(intent, savedInstanceState, key) as T? ?: defaultValue
}
