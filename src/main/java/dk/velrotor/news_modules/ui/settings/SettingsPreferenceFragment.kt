/*
 * Builds the reader settings screen from root_preferences, stored in the "reader_preferences"
 * file. It then hands the screen, the prefs and this fragment to six settings-group classes. Their
 * instances are not kept, so all their effect happens during construction. The AuthenticateManager
 * is passed through a companion field that newInstance fills, so newInstance must run before the
 * framework calls onCreatePreferences.
 */
package dk.velrotor.news_modules.ui.settings

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.velrotor.reader.R
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import dk.velrotor.news_modules.ui.settings.group.DownloadSettings
import dk.velrotor.news_modules.ui.settings.group.NetworkSettings
import dk.velrotor.news_modules.ui.settings.group.NotificationSettings
import dk.velrotor.news_modules.ui.settings.group.OtherInformationSettings
import dk.velrotor.news_modules.ui.settings.group.PrivacySettings
import dk.velrotor.news_modules.ui.settings.group.StorageSettings
import androidx.preference.PreferenceFragmentCompat

class SettingsPreferenceFragment : PreferenceFragmentCompat() {

    /**
     * This takes the base class's name, so log lines are tagged "PreferenceFragmentCompat".
     */
    private val logTag = PreferenceFragmentCompat::class.java.simpleName

    companion object {
        /**
         * There is one value shared by every instance, and the latest newInstance call wins. If a
         * fragment is created without newInstance first, reading it in onCreatePreferences throws.
         */
        private lateinit var authenticateManager: AuthenticateManager

        fun newInstance(authenticateManager: AuthenticateManager): SettingsPreferenceFragment {
            this.authenticateManager = authenticateManager
            return SettingsPreferenceFragment()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must come before setPreferencesFromResource so the inflated preferences persist to
        // this file, the same one read below, rather than the default file.
        preferenceManager.sharedPreferencesName = "reader_preferences"
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        // Groups are built in order, so an exception in one is logged and skips every group after
        // it.
        try {
            val appResources = ContextHolder.getInstance().appResources
            // When the fragment has no context, it returns early and no group is set up.
            val prefs = context?.getSharedPreferences("reader_preferences", Context.MODE_PRIVATE) ?: return

            NetworkSettings(
                appResources,
                prefs,
                preferenceScreen,
                this
            )

            StorageSettings(
                activity,
                appResources,
                prefs,
                this
            )

            DownloadSettings(
                appResources,
                context,
                prefs,
                preferenceScreen,
                this
            )

            NotificationSettings(
                appResources,
                prefs,
                preferenceScreen,
                this
            )

            PrivacySettings(
                appResources,
                preferenceScreen,
                this
            )

            OtherInformationSettings(
                authenticateManager,
                appResources,
                activity,
                context,
                childFragmentManager,
                dk.velrotor.news_modules.R.id.settings_preferences_fragment,
                this
            )
        } catch (e: Exception) {
            Log.e(logTag, "onCreatePreferences: ", e)
        }
    }

}
