/*
 * Each property reads or writes its key in the consent_preferences file on every access; assigning
 * null removes the key.
 */
package com.velrotor.reader.base.preferences

import android.content.Context

import com.velrotor.reader.base.ContextHolder

/**
 * What the consent dialog showed (texts, consent groups and links as JSON) and the day it was
 * shown, kept for later display.
 */
class ConsentPreferences private constructor(context: Context) : Preferences(context, "consent_preferences") {

    var consentDialogText by key<String?>("consent_dialog_text", null)
    var consentGroupData by key<String?>("consent_group_data", null)
    var consentLinkData by key<String?>("consent_link_data", null)
    var consentDateShown by key<String?>("consent_date_shown", null)

    companion object {
        // Returns a new wrapper on each call. All wrappers see the same stored values because they
        // open the same preferences file.
        fun instance() = ConsentPreferences(ContextHolder.getInstance().context)
    }
}
