/*
 * Writes the debug-menu flag to the reader preferences as the text "true" or "false".
 */
package com.velrotor.reader.base.utils

import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities

/**
 * Stores whether the hidden debug menu has been unlocked (from the version screen).
 */
object DebugPrefsUtil {

    @JvmStatic
    fun setShowDebugMenu(show: Boolean) {
        ReaderPreferenceUtilities.setPreferenceValue(Keys.STATE_OF_SHOW_KEY, show.toString())
    }
}
