/*
 * Sets up the push-messaging group of a settings screen and keeps the device's cloud messaging
 * registration in step with the user's choice. The group is removed when the app resources hide
 * the option or turn cloud messaging off. Otherwise the stored choice is shown, and registration
 * is brought in line with it on every build of the screen. A change listener then registers or
 * unregisters and saves each new value.
 */
package dk.velrotor.news_modules.ui.settings.group

import android.content.SharedPreferences
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.utils.ResourcesUtilities
import com.velrotor.reader.receivers.CloudMessagingUtilities
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomCheckBoxPreference
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreferenceCategory

class NotificationSettings(private val resources: AppResources,
                           private val mSharedPreferences: SharedPreferences,
                           private val settingPage: PreferenceScreen,
                           pref: PreferenceFragmentCompat) {

    private val pushMessagingCategory: CustomPreferenceCategory? = pref.findPreference("com.velrotor.reader.google_push_messaging")
    private val cloudMessagingPreference: CustomCheckBoxPreference? = pref.findPreference("com.velrotor.reader.google_cloud_messaging_enabled")

    init {
        applyTexts()
        initCloudMessaging()
    }

    private fun applyTexts() {
        pushMessagingCategory?.title = resources.getString(R.string.google_push_messaging)
        cloudMessagingPreference?.title = resources.getString(R.string.google_push_messaging_allow)
    }

    private fun initCloudMessaging() {
        val hideOption = Application.getVR().getBoolean(R.bool.hide_google_cloud_messaging_option)
        val noCloudMessaging = !Application.getVR().getBoolean(R.bool.use_cloud_messaging)

        if (hideOption || noCloudMessaging) {
            // Either flag alone is enough: a hidden option or disabled cloud messaging removes the
            // whole category.
            settingPage.removePreference(pushMessagingCategory as Preference)
        } else {
            cloudMessagingPreference!!.summary = ResourcesUtilities.getStringWithDefaultPublicationTerm(R.string.google_push_messaging_summary)
            // The value is stored under the category's key rather than the check box's key. The
            // resource default applies only before anything has been saved.
            val enabled = mSharedPreferences.getBoolean("com.velrotor.reader.google_push_messaging", resources.getBoolean(R.bool.google_cloud_messaging_default_value))
            cloudMessagingPreference.isChecked = enabled
            // Registration follows the stored value each time the screen is built, not only when
            // the user changes the setting.
            if (enabled) {
                CloudMessagingUtilities.register()
            } else {
                CloudMessagingUtilities.unregister()
            }
            cloudMessagingPreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                if (o as Boolean) {
                    CloudMessagingUtilities.register()
                } else {
                    CloudMessagingUtilities.unregister()
                }
                val editor = mSharedPreferences.edit()
                editor.putBoolean("com.velrotor.reader.google_push_messaging", o)
                editor.apply()
                // Returning true lets the framework apply the new checked state to the box.
                true
            }
        }
    }
}
