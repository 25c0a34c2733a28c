/*
 * Wires the click actions, titles and visibility of the entries in the app settings category: sign
 * out, the Play Store subscription link, open source licenses, privacy policy and the version
 * screen. The constructor looks up every preference once, and the init block then runs the setup
 * steps in a fixed order, with titles set first. Entries are removed from the category when their
 * URL is empty, a resource flag disables them or the user has no credentials. Each click handler
 * opens a screen, dialog or intent and returns false.
 */
package dk.velrotor.news_modules.ui.settings.group

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velrotor.reader.Application
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.fragments.dialogs.OpenSourceLicensesDialog
import com.velrotor.reader.ui.WebActivity

import dk.velrotor.news_modules.R
import dk.velrotor.news_modules.ui.VersionPreferenceFragment
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreference
import dk.velrotor.news_modules.ui.settings.stylePreference.CustomPreferenceCategory

/**
 * Sets up the "com.velrotor.reader.app" category. Every lookup is nullable because a key may be
 * absent from the screen, and each step below tolerates that except where a cast or `!!` is used.
 */
class OtherInformationSettings(
    private val authenticateManager: AuthenticateManager,
    private val resources: AppResources,
    private val fragmentActivity: FragmentActivity?,
    private val context: Context?,
    private val childFragmentManager: FragmentManager,
    private val containerId: Int,
    pref: PreferenceFragmentCompat
) {
    private val appCategory: CustomPreferenceCategory? =
        pref.findPreference<CustomPreferenceCategory>("com.velrotor.reader.app")
    private val signOutPreference: CustomPreference? =
        pref.findPreference("sign_out")
    private val googleSubscriptionPreference: CustomPreference? =
        pref.findPreference("google_subscription_center")
    private val openSourceLicensesPreference: CustomPreference? =
        pref.findPreference("open_source_licenses")
    private val privacyPolicyPreference: CustomPreference? =
        pref.findPreference("privacy_policy")
    private val appSummaryPreference : CustomPreference? =
        pref.findPreference("app_summary")

    /**
     * The `!!` throws during construction when no activity is passed. Because this initializer is
     * declared before the init block, none of the setup steps run in that case.
     */
    private val activity_: Activity = fragmentActivity!!

    init {
        setupTitles()
        setupSignOut()
        setupGoogleSubscription()
        setupOpenSourceLicenses()
        setupPrivacyPolicy()
        setupVersionPreference()
    }

    private fun setupTitles() {
        appCategory?.title = resources.getString(R.string.application)
        signOutPreference?.title = resources.getString(R.string.sign_out)
        googleSubscriptionPreference?.title = resources.getString(R.string.google_subscription_center_title)
        googleSubscriptionPreference?.summary = resources.getString(R.string.google_subscription_center_description)
        openSourceLicensesPreference?.title = resources.getString(R.string.open_source_licenses_title)
        openSourceLicensesPreference?.summary = resources.getString(R.string.open_source_licenses_description)
        privacyPolicyPreference?.title = resources.getString(R.string.privacy_policy_title)
        privacyPolicyPreference?.summary = resources.getString(R.string.privacy_policy_description)
        appSummaryPreference?.title = resources.getString(R.string.version_preferences)
        appSummaryPreference?.summary = resources.getString(R.string.push_to_see)
    }

    /**
     * The version screen is added on top of the current content in containerId rather than
     * replacing it. It uses the activity's fragment manager instead of childFragmentManager, and
     * it goes on the back stack so Back removes it. If fragmentActivity is null, every step is
     * skipped, but verbose logging is still switched on.
     */
    private fun showVersionFragment(preference: Preference): Boolean {
        var transaction : FragmentTransaction? = fragmentActivity?.supportFragmentManager?.beginTransaction()
        transaction?.add(containerId, VersionPreferenceFragment())
        transaction?.addToBackStack("VersionPreferenceFragment")
        transaction?.commit()
        // Opening the version screen switches on verbose logging
        L.isVerboseLogging = true
        // Returning false reports the click as not consumed by this listener.
        return false
    }

     private fun setupGoogleSubscription() {
        // The configured URL is passed through URLHelper.enrichUrl before use. The entry is hidden
        // if the result is empty or the resource flag is off.
        var url = URLHelper.enrichUrl(
            Application.getVR().getString(com.velrotor.reader.R.string.google_subscription_center_url)
        )
        if (TextUtils.isEmpty(url) || !resources.getBoolean(com.velrotor.reader.R.bool.enable_settings_link_to_google_subscription_center)) {
            googleSubscriptionPreference?.let { appCategory?.removePreference(it) }
        }
        // The listener is attached even when the entry was just removed from the category; a
        // removed entry is simply never clicked.
        googleSubscriptionPreference?.setOnPreferenceClickListener { preference ->
            openGoogleSubscription(url, preference)
        }
    }

    /**
     * The view intent is limited to the Play Store package (com.android.vending), so the link
     * opens there instead of in a browser. Nothing happens if context is null.
     */
    private fun openGoogleSubscription(url: String, preference: Preference): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        intent.setPackage("com.android.vending")
        context?.startActivity(intent)
        return false
    }

    /**
     * The privacy URL is read again at click time in openPrivacyPolicy, so this check only decides
     * whether the entry is shown.
     */
    private fun setupPrivacyPolicy() {
        if (TextUtils.isEmpty(
                Application.getVR().getString(
                    com.velrotor.reader.R.string.privacy_policy_url
                )
        ))
        {
            privacyPolicyPreference?.let { appCategory?.removePreference(it) }
        }
        privacyPolicyPreference?.setOnPreferenceClickListener { preference ->
            openPrivacyPolicy(preference)
        }
    }

    private fun openPrivacyPolicy(preference: Preference): Boolean {
        WebActivity.openWebActivity(
            true,
            fragmentActivity,
            Application.getVR().getString(com.velrotor.reader.R.string.privacy_policy_url),
            Application.getVR().getString(com.velrotor.reader.R.string.privacy_policy_title)
        )
        return false
    }

    private fun setupSignOut() {
        // Users without credentials never see sign out. The cast needs the sign_out key to be
        // present, otherwise it throws.
        if (!User.hasCredentials()) {
            appCategory?.removePreference(signOutPreference as Preference)
            return
        }
        signOutPreference?.setOnPreferenceClickListener { preference -> showSignOutDialog(preference) }
    }

    private fun showSignOutDialog(preference: Preference): Boolean {
        // With no context, no dialog is shown and the click is still reported as not consumed.
        context?.let {
            val builder = MaterialAlertDialogBuilder(
                it,
                R.style.AlertDialogTheme
            )
            builder.setTitle(R.string.sign_out)
                .setMessage(R.string.sign_out_message)
                .setCancelable(true)
                .setPositiveButton(R.string.sign_out) { dialog, which ->
                    signOut(
                        dialog,
                        which
                    )
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    dismissDialog(
                        dialog,
                        which
                    )
                }

            val alert = builder.create()
            alert.show()
        }
        return false
    }

    /**
     * Logs out through the activity captured at construction. It then removes the entry right
     * away, so the screen reflects the signed-out state without being rebuilt, and finally closes
     * the dialog.
     */
    private fun signOut(dialog: DialogInterface, which: Int) {
        authenticateManager.logout(activity_)
        appCategory?.removePreference(signOutPreference as Preference)
        dialog.cancel()
    }

    private fun setupVersionPreference() {
        appSummaryPreference?.setOnPreferenceClickListener { preference: Preference ->
            showVersionFragment(preference)
        }
    }

    private fun setupOpenSourceLicenses() {
        // The listener is set only when the open_source_licenses key exists on the screen.
        openSourceLicensesPreference?.let {
            openSourceLicensesPreference?.setOnPreferenceClickListener { preference: Preference ->
                showOpenSourceLicenses(preference)
            }
        }
    }

    private fun showOpenSourceLicenses(preference: Preference): Boolean {
        // The dialog is shown through the child fragment manager under the tag "dialog_licenses".
        OpenSourceLicensesDialog().show(childFragmentManager, "dialog_licenses")
        return false
    }

    /**
     * Cancel just closes the dialog and leaves the session untouched.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
