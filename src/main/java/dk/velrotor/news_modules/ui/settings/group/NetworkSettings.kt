/*
 * Sets up the network group of a settings screen, whose content depends on the connection type the
 * device reports when the screen is built. With an unknown type the group is removed. On mobile
 * data or Wi-Fi, both check boxes are loaded from stored values and given change listeners. The
 * two boxes are linked: allowing downloads on mobile disables and clears the mobile-dialog box,
 * and updateSeeMobileDialogState restores that box from storage when downloads on mobile are
 * turned off again.
 */
package dk.velrotor.news_modules.ui.settings.group

import android.content.SharedPreferences
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.velrotor.reader.Application
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.network.DownloadJobService
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.NetworksUtility
import com.velrotor.reader.base.utils.TypeInternetConnection
import dk.velrotor.news_modules.R
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomCheckBoxPreference
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreferenceCategory

class NetworkSettings(private val resources: AppResources,
                      private val mSharedPreferences: SharedPreferences,
                      private val settingPage: PreferenceScreen,
                      pref: PreferenceFragmentCompat) {

    /**
     * Each lookup is null when the screen has no preference with that key. The texts are applied
     * through safe calls.
     */
    private val networkCategory: CustomPreferenceCategory? = pref.findPreference("network_category")
    private val downloadOnMobilePreference: CustomCheckBoxPreference? = pref.findPreference("download_on_mobile_network")
    private val seeMobileDialogPreference: CustomCheckBoxPreference? = pref.findPreference("see_mobile_network_dialog")

    init {
        applyTexts()
        applyConnectionType()
    }

    private fun applyTexts() {
        networkCategory?.title = resources.getString(R.string.network_preferences)
        downloadOnMobilePreference?.title = resources.getString(R.string.use_mobile_network)
        downloadOnMobilePreference?.summary = resources.getString(R.string.use_mobile_network_summary)
        seeMobileDialogPreference?.title = resources.getString(R.string.show_mobile_dialog)
        seeMobileDialogPreference?.summary = resources.getString(R.string.show_mobile_dialog_summary)
    }

    private fun applyConnectionType() {
        // The connection type is read only once, from init, so the group is not rebuilt if the
        // connection changes while the screen is open.
        when (NetworksUtility.getConnectionTypeAvailableTerminal()) {
            TypeInternetConnection.TYPE_INTERNET_UNKNOWN  -> {
                settingPage.removePreference(networkCategory as Preference)
            }
            // Any type other than those matched here leaves the group as laid out, with no stored
            // values loaded and no listeners attached.
            TypeInternetConnection.TYPE_MOBILE_DATA, TypeInternetConnection.TYPE_WIFI -> {
                val download = mSharedPreferences.getBoolean("download_on_mobile_network", false)
                downloadOnMobilePreference?.isChecked = download
                // This runs before the listeners exist, so the dialog box starts in the state that
                // matches the stored download choice.
                updateSeeMobileDialogState(download)
                // Both listeners save the new value and set the box themselves, then return false
                // so the framework does not apply the change a second time.
                seeMobileDialogPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, o ->
                    val editor = mSharedPreferences.edit()
                    editor.putBoolean("see_mobile_network_dialog", o as Boolean)
                    editor.apply()
                    (preference as CheckBoxPreference).isChecked = o
                    false
                }
                downloadOnMobilePreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, o ->
                    val editor = mSharedPreferences.edit()
                    editor.putBoolean("download_on_mobile_network", o as Boolean)
                    editor.apply()
                    (preference as CheckBoxPreference).isChecked = o
                    // For example, checking the download box disables the dialog box and shows it
                    // unchecked. The dialog box's stored value stays untouched, so it reappears
                    // when the download box is cleared again.
                    updateSeeMobileDialogState(o)
                    // The job is scheduled only when two conditions hold: auto download is enabled
                    // in the resources, and the user's stored auto-download flag is true. That
                    // flag falls back to the app resource default when it has never been saved.
                    if (resources.getBoolean(R.bool.auto_download_enable) && ReaderPreferenceUtilities.getPreferenceBoolean("com.velrotor.reader.use_auto_download", Application.getVR().getBoolean(com.velrotor.reader.R.bool.auto_download_default_value))) {
                        Logging.debug(this, "Setting changed. Scheduling auto download job.")
                        DownloadJobService.scheduleAutoDownloadJob(ContextHolder.getInstance().context)
                    }
                    false
                }
            }
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * While downloads on mobile are allowed, the dialog box is shown disabled and unchecked.
     * Otherwise it is enabled and shows the stored value, which is true when nothing has been
     * saved.
     */
    private fun updateSeeMobileDialogState(isDownloadOnMobileChecked: Boolean) {
        //This setting is of no interest if we always download using mobile connection
        if (isDownloadOnMobileChecked) {
            seeMobileDialogPreference?.isEnabled = false
            seeMobileDialogPreference?.isChecked = false
        } else {
            seeMobileDialogPreference?.isEnabled = true
            seeMobileDialogPreference?.isChecked = mSharedPreferences.getBoolean("see_mobile_network_dialog", true)
        }
    }
}
