/*
 * Sets up the auto-download group of a settings screen. On construction it sets the group's texts,
 * then does one of two things: it removes the group when the app resources turn the feature off,
 * or it shows the stored choice and attaches a click handler. That handler keeps the scheduled
 * download job and the stored flag in step with the check box.
 */
package dk.velrotor.news_modules.ui.settings.group

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.network.DownloadJobService
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreferenceCategory

class DownloadSettings(private val resources: AppResources,
                       private val context: Context?,
                       private val mSharedPreferences: SharedPreferences,
                       private val settingPage: PreferenceScreen,
                       pref: PreferenceFragmentCompat) {

    /**
     * Null when the screen has no preference with that key. If the category is missing, the whole
     * state setup below is skipped.
     */
    private val category: CustomPreferenceCategory? = pref.findPreference("use_auto_download_category")
    private val autoDownloadPreference: CheckBoxPreference? = pref.findPreference("com.velrotor.reader.use_auto_download")

    init {
        applyTexts()
        initAutoDownloadState()
    }

    private fun applyTexts() {
        category?.title = resources.getString(R.string.auto_download_preferences)
        autoDownloadPreference?.title = resources.getString(R.string.use_auto_download)
        autoDownloadPreference?.summary = resources.getString(R.string.use_auto_download_summary, resources.getString(R.string.papers))
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun initAutoDownloadState() {
        if (category != null) {
            // When the feature is switched off in the app-wide resources, the whole category
            // leaves the screen and no listener is attached.
            if (!Application.getVR().getBoolean(R.bool.auto_download_enable)) {
                settingPage.removePreference(category)
            } else {
                val defaultValue = resources.getBoolean(R.bool.auto_download_default_value)
                // The stored flag takes priority. The resource default is used only when nothing
                // has been saved yet, for example on first launch.
                val useAutoDownload = mSharedPreferences.getBoolean("com.velrotor.reader.use_auto_download", defaultValue)
                autoDownloadPreference?.isChecked = useAutoDownload
                // Click handlers run after the box has toggled itself, so isChecked here is
                // already the new value. Checking schedules the job and unchecking cancels it.
                // Without a context, only the flag is saved.
                autoDownloadPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    if (context != null) {
                        if (autoDownloadPreference?.isChecked == true) {
                            DownloadJobService.scheduleAutoDownloadJob(context)
                        } else {
                            DownloadJobService.cancelAutoDownloadJob(context)
                        }
                    }

                    val editor = mSharedPreferences.edit()
                    editor.putBoolean("com.velrotor.reader.use_auto_download", autoDownloadPreference?.isChecked as Boolean)
                    editor.apply()
                    // Returning false leaves any further click handling to the preference
                    // framework.
                    false
                }
            }
        }
    }
}
