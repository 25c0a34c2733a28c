/*
 * Shows a one-column menu of fixed German labels and sends each tapped label to a login screen, a
 * sign-out dialog, a web page, consent settings, the Play Store subscription page or a prefilled
 * support email. onViewCreated creates the adapter, the preferences and the web module that
 * onResume and click handling use, so it must run before them. onResume picks "Abmelden" or
 * "Anmelden" as the first entry from the login state and drops two entries for the "ommain"
 * flavor. A LogoutWatcher observer rebinds the signed-out list when a logout is posted.
 * aboItemClicked is called back by AboMenuAdaptor and chooses a branch from the label string.
 */
package jalvabex

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.DecodeJWT
import com.velrotor.reader.base.utils.Replace
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.receivers.CloudMessagingUtilities
import com.velrotor.reader.template.R as TemplateR
import com.velrotor.reader.ui.LoginBuyActivity

import dagger.hilt.android.AndroidEntryPoint

import de.nnn.areader.R
import de.jalderel.areader.application.sollazo.CSWebviewModule

import dk.velrotor.news_modules.LogoutWatcher
import dk.velrotor.news_modules.SourcePointSettingsActivity

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AboMenuFragment : Hilt_AboMenuFragment(), AboMenuAdaptor.AboMenuInterface {

    lateinit var aboAdapter: AboMenuAdaptor
    lateinit var preferences: SharedPreferences
    lateinit var webViewModule: CSWebviewModule
    private lateinit var userPreferences: UserPreferences
    /**
     * Injected by Hilt and used only by the sign-out dialog's positive button.
     */
    @Inject
    lateinit var authenticateManager: AuthenticateManager

    /**
     * Read once, when the fragment is constructed; every flavor branch below compares it with the
     * literal "ommain".
     */
    var flavorName = ContextHolder.getInstance().appResources.getString(R.string.flavor_name)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        aboAdapter = AboMenuAdaptor(this)

        webViewModule = CSWebviewModule()

        preferences = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())

        userPreferences = UserPreferences.instance()

        // Fires on each posted value, but only true rebuilds the menu. The sign-out dialog posts
        // true, so the first row changes from "Abmelden" to "Anmelden" without waiting for
        // onResume.
        LogoutWatcher.userLoggedOut.observe(
            viewLifecycleOwner
        ) {
            if (it) {
                requireView().findViewById<RecyclerView>(TemplateR.id.abo_menu_rv).apply {
                    adapter = aboAdapter
                }

                val items = mutableListOf(
                    "Anmelden",
                    "Kundenservice",
                    "Vorteilswelt",
                    "Infowelt",
                    "Kontakt",
                    "Impressum",
                    "Datenschutz",
                    "Play Store Abo"
                )
                // The "ommain" flavor shows 6 of these 8 labels; the other labels keep their
                // relative order.
                if (flavorName == "ommain"){
                    items.remove("Infowelt")
                    items.remove("Vorteilswelt")
                }
                bindMenuItems(aboAdapter, items)
            }
        }

        requireView().findViewById<ImageButton>(TemplateR.id.abo_menu_back).apply {
            setOnClickListener {
                fragmentManager?.popBackStack()
            }
        }

    }

    companion object {
        fun newInstance() = AboMenuFragment()
        /**
         * Key in the default shared preferences; its mere presence counts as logged in, even
         * without stored credentials.
         */
        const val INTERNAL_PARAMETER_CLIENT_TOKEN = "client_token"
        const val PRIVACY_POLICY_TEXT = "PRIVACY_POLICY_TEXT"
        const val PRIVACY_POLICY_URL = "PRIVACY_POLICY_URL"
        const val TRACKING_CONSENT_FRAGMENT_TAG = "tracking_consent_fragment"
    }

    private fun handleSendEmail() {
        // Gathers device, token and session values on the IO dispatcher, then builds and launches
        // the email chooser from that same coroutine.
        lifecycleScope.launch(Dispatchers.IO) {
            val context = ContextHolder.getInstance().context
            val appResources = ContextHolder.getInstance().appResources
            val csPredHelper = context.getSharedPreferences(
                "c1_preferences_shard_pred",
                Context.MODE_PRIVATE
            )

            val deviceName =
                Build.MANUFACTURER.replaceFirstChar { c -> c.uppercaseChar() } + " " + Build.MODEL
            val pushToken = CloudMessagingUtilities.getRegistrationId()
            val versionName = Application.getVersionName()
            val versionCode = Application.getVersionCode()
            val version = "$versionName $versionCode"
            val accessToken = userPreferences.getUserDataValue("access_token")
                .toString()

            val jwt = DecodeJWT.decodeToken(accessToken)

            val androidVersion = "Android: " + Build.VERSION.RELEASE
            val ssoId = csPredHelper.getString("c1_sso_id", "").toString()

            val appId = appResources.getString(R.string.celera_one_app_id)
            val globalSessionId = csPredHelper.getString("c1_globalSessionId", "").toString()
            val sessionServiceId = csPredHelper.getString("c1_sessionServiceId", "").toString()
            val trackingId = csPredHelper.getString("c1_tracking_id", "").toString()
            val ssoUsername = User.getUsername().toString()

            val email = appResources.getString(R.string.support_email_address)

            // Stays the literal "null" when the login timestamp cannot be parsed, so the email
            // body still gets a value in that slot.
            var loginTimestampTime = "null"

            val ccEmail = appResources.getString(R.string.support_email_address_cc)
            val subject = appResources.getString(R.string.support_email_subject)
            var clientToken = preferences.getString(INTERNAL_PARAMETER_CLIENT_TOKEN, "").toString()

            var emailBody = ""

            // Both flavors use the same support_email_body resource but pass different argument
            // lists: JWT claims and the client token for "ommain", push token, app id and the
            // "c1_" session preferences otherwise.
            if (flavorName == "ommain") {
                var tokenExpire = "null"
                var timeIssue = "null"
                // Each parse failure is swallowed and leaves its field as "null". An exception
                // while formatting exp skips both inner assignments. One on login_timestamp keeps
                // timeIssue, because timeIssue is assigned first.
                try {
                    tokenExpire = "${jwt.exp?.let { formatTimestamp(it.toLong()) }}"
                    try {
                        timeIssue = "${jwt.iat?.let { formatTimestamp(it.toLong()) }}"
                        // The first 10 characters are treated as epoch seconds, so "1700000000123"
                        // becomes 1700000000. A missing claim gives "null", and toLong throws,
                        // which the inner catch absorbs.
                        loginTimestampTime =
                            formatTimestamp("${jwt.login_timestamp}".take(10).toLong())
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }
                emailBody = appResources.getString(
                    R.string.support_email_body,
                    version,
                    androidVersion,
                    deviceName,
                    "${jwt.sub}",
                    "${jwt.email}",
                    "${jwt.aud}",
                    tokenExpire,
                    "${jwt.family_name}",
                    "${jwt.given_name}",
                    timeIssue,
                    "${jwt.iss}",
                    "${jwt.jti}",
                    loginTimestampTime,
                    "${jwt.passwordType}",
                    clientToken
                )
            } else {
                emailBody = appResources.getString(
                    R.string.support_email_body,
                    deviceName,
                    pushToken,
                    appId,
                    version,
                    androidVersion,
                    ssoId,
                    globalSessionId,
                    sessionServiceId,
                    trackingId,
                    ssoUsername
                )
            }

            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            emailIntent.putExtra(Intent.EXTRA_CC, arrayOf(ccEmail))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
            // The chooser lets the user pick a mail app; its title comes from a string resource.
            requireActivity().startActivity(
                Intent.createChooser(
                    emailIntent,
                    appResources.getString(R.string.crosswords_title)
                )
            )
        }
    }

    /**
     * Turns epoch seconds into local date-time text. On API 26+ it uses java.time, and
     * LocalDateTime drops zero seconds: 0 in UTC gives "1970-01-01 00:00". Any exception there is
     * returned as its text, not thrown.
     */
    private fun formatTimestamp(timestamp: Long): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Instant.ofEpochSecond(timestamp).atZone(
                    ZoneId.systemDefault()
                )
                    .toLocalDateTime()
                    .toString().replace("T", " ")
            } catch (e: Exception) {
                return e.toString()
            }
        } else {
            // Below API 26 it falls back to SimpleDateFormat; seconds become milliseconds via the
            // factor 1000.
            val sdf =
                SimpleDateFormat("yyyy-MM-d HH:mm:ss", Locale.GERMANY)
            return sdf.format(Date(timestamp * 1000L))
        }
    }

    /**
     * Hands the new list to the adapter, then sends one change notice per index of that list, 6
     * for "ommain" and 8 otherwise.
     */
    private fun bindMenuItems(aboMenuAdaptor: AboMenuAdaptor, items: MutableList<String>) {
        aboMenuAdaptor.bindData(items)
        items.forEachIndexed { index, _ ->
            aboAdapter.notifyItemChanged(index)
        }
    }

    override fun aboItemClicked(clickedItemType: String) {
        val context = ContextHolder.getInstance().context
        val appResources = ContextHolder.getInstance().appResources
        val hadCredentials = UserPreferences.instance().hasCredentials
        // 1 means logged in: either stored credentials or a saved client token key. onResume uses
        // the same test to choose the first label.
        var loginState = 0
        if (hadCredentials || preferences.contains(INTERNAL_PARAMETER_CLIENT_TOKEN)) {
            loginState = 1
        }

        when (clickedItemType) {

            "Abmelden" -> {
                // The "ommain" flavor never gets the sign-out dialog from "Abmelden". It always
                // opens LoginBuyActivity there, even when logged in.
                if(loginState == 1 && flavorName != "ommain"){

                    showSignOutDialog(requireContext())
                }
                else {


                    val intent = Intent(
                        requireActivity(),
                        LoginBuyActivity::class.java
                    )

                    requireActivity().startActivity(intent)


                }
            }


            "Vorteilswelt" -> {
                val url =
                    appResources.getString(R.string.vorteilswelt_url)
                // "ommain" pages open through openInternalSP; other flavors use openInternally,
                // and the same split repeats for the other web entries.
                if (flavorName == "ommain") {

                    webViewModule.openInternalSP(
                        url, context
                    )
                } else {
                    webViewModule.openInternally(
                        url, context
                    )
                }
            }
            "Anmelden" -> {
                // Unlike "Abmelden", this test ignores the flavor, so a logged-in user who still
                // sees "Anmelden" gets the sign-out dialog.
                if(loginState == 1){
                    showSignOutDialog(requireContext())
                }
                else {

                    val intent = Intent(
                        requireActivity(),
                        LoginBuyActivity::class.java
                    )

                    requireActivity().startActivity(intent)
                }

            }
            "Kundenservice" -> {
                val url =
                    appResources.getString(R.string.kundenservice_url)
                if (flavorName == "ommain") {

                    webViewModule.openInternalSP(
                        url, context
                    )
                } else {
                    webViewModule.openInternally(
                        url, context
                    )
                }
            }
            "Kontakt" -> {
                handleSendEmail()

            }
            "Infowelt" -> {
                var url =
                    appResources.getString(R.string.infowelt_url)
                // Only a URL that contains one of these three placeholders is rebuilt through
                // buildPrivacyUrl; otherwise the raw resource string is opened.
                if (url.contains("[PLATFORM]") || url.contains(
                        "[PRIVACY_POLICY_TEXT]"
                    ) || url.contains("[APP_ID]")
                ) {
                    url = buildPrivacyUrl(R.string.infowelt_url)
                }
                if (flavorName == "ommain") {

                    webViewModule.openInternalSP(
                        url, context
                    )
                } else {
                    webViewModule.openInternally(
                        url, context
                    )
                }
            }
            "Datenschutz" -> {

                    val intent = Intent(
                        requireActivity(),
                        SourcePointSettingsActivity::class.java
                    )

                    requireActivity().startActivity(intent)

            }
            "Play Store Abo" -> {
                val subscriptionUrl =
                    URLHelper.enrichUrl(Application.getVR().getString(R.string.google_subscription_center_url))

                val intent = Intent(Intent.ACTION_VIEW)

                // The start goes through the ContextHolder context rather than the activity, and
                // this flag lets it succeed even when that context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                intent.data = Uri.parse(subscriptionUrl)

                // Pins the intent to the Play Store app, so the subscription URL does not open in
                // a browser.
                intent.setPackage("com.android.vending")

                context.startActivity(intent)


            }
            "Impressum" -> {
                arguments?.getString("com.velrotor.reader.url.info")
                val internalUrl = buildPrivacyUrl(R.string.url_info_view)
                if (flavorName == "ommain") {

                    webViewModule.openInternalSP(
                        internalUrl, context
                    )
                } else {
                    webViewModule.openInternally(
                        internalUrl, context
                    )
                }
            }

            else -> {

            }


        }
    }

    /**
     * Loads the template for resId through Replace.`in` and passes it through URLHelper.enrichUrl.
     * It then fills the PRIVACY_POLICY_TEXT and PRIVACY_POLICY_URL keys with URI-encoded values,
     * so a space in the title becomes %20.
     */
    private fun buildPrivacyUrl(resId: Int): String {
        val appResources = ContextHolder.getInstance().appResources
        val privacyTitle = appResources.getString(R.string.privacy_policy_title)
        val privacyUrl = appResources.getString(R.string.privacy_policy_url)
        val urlTemplate = Replace.`in`(resId)

        return URLHelper.enrichUrl(urlTemplate)
            .replaceOptional(PRIVACY_POLICY_TEXT, Uri.encode(privacyTitle))
            .replaceOptional(PRIVACY_POLICY_URL, Uri.encode(privacyUrl))
            .format()
            .toString()
    }


    /**
     * The message is the username, a blank line, then the sign-out text; cancel and outside taps
     * only close the dialog.
     */
    private fun showSignOutDialog(context: Context) {
        val builder =
            MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setTitle(R.string.sign_out)
                .setMessage(
                    User.getUsername() + " \n\n" + ContextHolder.getInstance().appResources
                        .getString(
                            R.string.sign_out_message
                        )
                )
                .setCancelable(true)
                .setPositiveButton(
                    ContextHolder.getInstance().appResources.getString(R.string.sign_out)
                ) { dialog, _ ->
                    LogoutWatcher.userLoggedOut.postValue(true)
                    // Runs right after postValue; the posted true reaches the observer later on
                    // the main thread and rebinds the signed-out menu.
                    authenticateManager.logout(requireActivity())
                    dialog.cancel()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }.setOnDismissListener{


                }
        builder.create().show()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.abo_menu_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Logged in means stored credentials, or failing that, the presence of the client token
        // key, the same rule aboItemClicked applies.
        var hascredentials = UserPreferences.instance().hasCredentials

        if(!hascredentials) {
            hascredentials = preferences.contains(INTERNAL_PARAMETER_CLIENT_TOKEN)
        }
        requireView().findViewById<RecyclerView>(TemplateR.id.abo_menu_rv).apply {
            // One span with orientation 1 (RecyclerView.VERTICAL) gives a single vertical column.
            layoutManager = GridLayoutManager(context, 1, 1, false)
            adapter = aboAdapter
        }

        // Only the first label differs between the two lists.
        val items = if (hascredentials) mutableListOf(
            "Abmelden",
            "Kundenservice",
            "Vorteilswelt",
            "Infowelt",
            "Kontakt",
            "Impressum",
            "Datenschutz",
            "Play Store Abo"
        ) else mutableListOf(
            "Anmelden",
            "Kundenservice",
            "Vorteilswelt",
            "Infowelt",
            "Kontakt",
            "Impressum",
            "Datenschutz",
            "Play Store Abo"
        )


        if (flavorName == "ommain"){
            items.remove("Infowelt")
            items.remove("Vorteilswelt")
        }

        bindMenuItems(aboAdapter, items)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
