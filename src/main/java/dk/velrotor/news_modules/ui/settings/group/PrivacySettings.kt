/*
 * Sets up the tracking category of the settings screen. The whole category is removed when a
 * resource flag hides it or when the GDPR3 consent dialog is enabled. Otherwise the checkbox
 * mirrors AppPrefs.trackingEnabled, and toggling it writes the stored flag and then either shuts
 * down every tracker or sets trackers and SnowPlow up again.
 */
package dk.velrotor.news_modules.ui.settings.group

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.tracking.SnowPlowTrackingUtilities
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.L

import dk.velrotor.news_modules.R
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomCheckBoxPreference
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreferenceCategory

class PrivacySettings(
    private val resources: AppResources,
    private val settingPage: PreferenceScreen,
    pref: PreferenceFragmentCompat
) {
    private val trackingCategory: CustomPreferenceCategory? = pref.findPreference<CustomPreferenceCategory>("tracking_category")
    private val analyticsPreference: CustomCheckBoxPreference? =
        pref.findPreference<CustomCheckBoxPreference?> ("com.velrotor.reader.google_analytics_enabled")

    init {
        setupTitles()
        setupTrackingOption()
    }

    private fun setupTitles() {
        trackingCategory?.title = resources.getString(R.string.google_analytics)
        analyticsPreference?.title = resources.getString(R.string.google_analytics_tracking)
        analyticsPreference?.summary = resources.getString(R.string.google_analytics_tracking_summary)
    }

    private fun setupTrackingOption() {
        if (resources.getBoolean(com.velrotor.reader.R.bool.hide_tracking_option) || resources.getBoolean(com.velrotor.reader.R.bool.show_gdpr3_consent_dialog)) {
            // The `!!` requires the tracking_category key to exist whenever either flag is set.
            settingPage.removePreference(trackingCategory!!)
            return
        }

        val prefs = AppPrefs.instance()
        // The checkbox state comes from AppPrefs, not from the preference's own stored value, so
        // the two are aligned each time the screen is built.
        analyticsPreference?.isChecked = prefs.trackingEnabled
        analyticsPreference?.setOnPreferenceChangeListener { preference, newValue ->
            onTrackingChanged(prefs, preference, newValue)
        }
    }

    private fun onTrackingChanged(
        prefs: AppPrefs,
        preference: Preference,
        newValue: Any?
    ): Boolean {
        // The cast assumes a checkbox change always delivers a Boolean.
        val enabled: Boolean = newValue as Boolean
        prefs.trackingEnabled = enabled
        // When tracking is turned off, each tracker is disabled first and then the tracker list is
        // cleared, so re-enabling starts from a fresh setup.
        if (!enabled) {
            val trackers = TrackingUtilities.getTrackers()
            for (tracker in trackers) {
                tracker.enableTracking(false)
            }
            TrackingUtilities.clear()
        } else {
            // Trackers are set up again only if the checkbox preference exists, since its context
            // is used for setupTrackers.
            analyticsPreference?.let {
                TrackingUtilities.setupTrackers(analyticsPreference?.context!!)
                val sourcepointTargetingValue: String = ContextHolder.getInstance().appResources.getString(com.velrotor.reader.R.string.sourcepoint_targeting_value)
                L.i("SnowPlowTrackingUtilities", "called SnowPlowTrackingUtilities from privacysettings")
                SnowPlowTrackingUtilities.setupSnowPlowTracker(ContextHolder.getInstance().getContext().applicationContext, sourcepointTargetingValue)
            }
        }
        // Returning true accepts the change, so the checkbox keeps the new state.
        return true
    }
}
