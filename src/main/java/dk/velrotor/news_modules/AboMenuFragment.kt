/*
 * Runs the subscription and settings menu screen, choosing its entries from the login state and
 * the build flavor, and acting on taps. onViewCreated must run first, because it creates the
 * adapter, the web view module and the preference handles that the later callbacks use. onResume
 * sets up the list each time the screen returns, and a logout event resets it to the logged-out
 * entries. Taps come back through aboItemClicked. It opens a web page, an activity, the Play Store
 * subscription page or a support email whose body is assembled off the main thread.
 */
package dk.velrotor.news_modules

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

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.DecodeJWT
import com.velrotor.reader.base.utils.Replace
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.receivers.CloudMessagingUtilities
import com.velrotor.reader.ui.LoginBuyActivity

import dk.velrotor.news_modules.tabbar.NavigationManagerTabbar
import dk.velrotor.webview.WebviewModule

import java.time.Instant
import java.time.ZoneId

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * interaction is used only to trigger logout from the menu.
 */
class AboMenuFragment (private val interaction: NavigationManagerTabbar.Navigation) : Fragment(), AboMenuAdaptor.AboMenuInterface {

    lateinit var aboAdapter: AboMenuAdaptor
    /**
     * Reassigned with a new WebviewModule in onViewCreated, so that instance is the one every
     * click uses.
     */
    @Inject lateinit var webViewModule: WebviewModule

    private lateinit var userPrefs: UserPreferences
    lateinit var preferences: SharedPreferences

    /**
     * Read once when the fragment is constructed. The "ommain" value removes two entries, changes
     * what "Abmelden" does and selects a different email body.
     */
    var flavorName = ContextHolder.getInstance().appResources.getString(R.string.flavor_name)

    companion object {
        const val INTERNAL_PARAMETER_CLIENT_TOKEN = "client_token"
        const val TRACKING_CONSENT_FRAGMENT_TAG = "tracking_consent_fragment"
        const val PRIVACY_POLICY_TEXT = "PRIVACY_POLICY_TEXT"
        const val PRIVACY_POLICY_URL = "PRIVACY_POLICY_URL"
    }

    /**
     * Takes a string resource id, resolves and enriches it through Replace and URLHelper, then
     * passes replaceOptional the URI-encoded privacy policy title and URL for the two placeholder
     * keys before formatting.
     */
    private fun buildUrlWithPolicy(url: Int): String {
        val app = ContextHolder.getInstance()
        val appResources = app.appResources
        return URLHelper.enrichUrl(Replace.`in`(url))
            .replaceOptional(PRIVACY_POLICY_TEXT, Uri.encode(appResources.getString(R.string.privacy_policy_title)))
            .replaceOptional(PRIVACY_POLICY_URL, Uri.encode(appResources.getString(R.string.privacy_policy_url)))
            .format()
            .toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.abo_menu_fragment, container, false)
    }

    /**
     * Takes epoch seconds, converts them to local time in the device's zone and swaps the ISO "T"
     * for a space. For example, 0 with a UTC zone gives "1970-01-01T00:00" and then "1970-01-01
     * 00:00". On any exception it returns the exception text instead of throwing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun formatTimestamp(timestamp: Long): String {
        return try {
            val date = Instant.ofEpochSecond(timestamp).atZone(ZoneId.systemDefault()).toLocalDateTime().toString()
            date.replace("T", " ")
        } catch (exception: Exception) {
            exception.toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and preferences must exist before the observer is registered, since
        // onUserLoggedOutChanged uses aboAdapter.
        aboAdapter = AboMenuAdaptor(this)
        webViewModule = WebviewModule();
        preferences = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
        userPrefs = UserPreferences.instance()
        LogoutWatcher.userLoggedOut.observe(viewLifecycleOwner, this::onUserLoggedOutChanged)

        val backBtn = requireView().findViewById<ImageButton>(R.id.abo_menu_back)
        backBtn.setOnClickListener {
            navigateBack(it)
        }
    }

    /**
     * Pops the top back stack entry. If the fragment has no manager, the safe call makes this do
     * nothing.
     */
    private fun navigateBack(it: View) {
        val fragmentManager = fragmentManager
        fragmentManager?.popBackStack();
    }

    /**
     * Only a true value acts: it reattaches the adapter and shows the logged-out entry set,
     * starting with "Anmelden", trimmed for the "ommain" flavor.
     */
    private fun onUserLoggedOutChanged(userLoggedOut: Boolean) {
        if (userLoggedOut) {
            requireView().findViewById<RecyclerView>(R.id.abo_menu_rv).adapter = aboAdapter
            val tabs = mutableListOf("Anmelden", "Kundenservice", "Vorteilswelt", "Infowelt", "Kontakt", "Impressum", "Datenschutz", "Play Store Abo")
            if (flavorName == "ommain") {
                tabs.remove("Infowelt")
                tabs.remove("Vorteilswelt")
            }
            refreshItems(aboAdapter ,tabs)
        }
    }

    /**
     * Binds the new labels, then calls notifyItemChanged for positions 0 up to the new size minus
     * one. No insert or remove notifications are sent when the count changes.
     */
    private fun refreshItems(adaptor: AboMenuAdaptor, tabs:MutableList<String>) {
        adaptor.bindData(tabs)
        tabs.forEachIndexed { index, _ ->
            aboAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Treats the user as logged in when credentials exist or the client token key is merely
     * present; the token's value is not checked.
     */
    override fun onResume() {
        super.onResume()

        val userCurrentlyLoggedView = UserPreferences.instance().hasCredentials
        val isValidToken = userCurrentlyLoggedView || (preferences.contains(
            INTERNAL_PARAMETER_CLIENT_TOKEN))

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.abo_menu_rv)
        // One span, orientation 1 (vertical) and not reversed, which gives a single-column
        // vertical list. It is rebuilt on every resume.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 1, 1, false)
        recyclerView.adapter = aboAdapter

        // Only the first entry depends on login state: "Abmelden" when logged in, "Anmelden"
        // otherwise.
        val tabs = if(isValidToken) mutableListOf("Abmelden", "Kundenservice", "Vorteilswelt", "Infowelt", "Kontakt", "Impressum", "Datenschutz", "Play Store Abo")
        else mutableListOf("Anmelden", "Kundenservice", "Vorteilswelt", "Infowelt", "Kontakt", "Impressum", "Datenschutz", "Play Store Abo")

        // For "ommain" this removes two of the eight entries, so six rows remain.
        if (flavorName == "ommain") {
            tabs.remove("Infowelt")
            tabs.remove("Vorteilswelt")
        }

        refreshItems(aboAdapter, tabs)
    }

    /**
     * Login state is re-evaluated at tap time, so it may differ from the state used to build the
     * list.
     */
    override fun aboItemClicked(clickedItemType: String) {
        val app = ContextHolder.getInstance()
        val context = app.context
        val appResources = app.appResources
        val userCurrentlyLoggedView = (UserPreferences.instance().hasCredentials || preferences.contains(
            INTERNAL_PARAMETER_CLIENT_TOKEN)
        )

        // The branch keys must match the label strings built in onResume and
        // onUserLoggedOutChanged; any other label does nothing.
        when (clickedItemType) {
            "Datenschutz" -> {
                val settingsActivity = Intent(requireActivity(), SourcePointSettingsActivity::class.java)
                requireActivity().startActivity(settingsActivity)
            }
            "Kontakt" -> {
                sendSupportEmail()
            }
            "Vorteilswelt" -> {
                val url = appResources.getString(R.string.vorteilswelt_url)
                webViewModule.openInternally(url, context)
            }
            "Kundenservice" -> {
                val url = appResources.getString(R.string.kundenservice_url)
                webViewModule.openInternally(url, context)
            }
            "Anmelden" -> {
                // An "Anmelden" row can be tapped after the user has logged in elsewhere; in that
                // case it triggers logout instead of opening the login screen.
                if (userCurrentlyLoggedView) {
                    interaction.onLogoutClicked()
                } else {
                    val settingsActivity = Intent(requireActivity(), LoginBuyActivity::class.java)
                    requireActivity().startActivity(settingsActivity)
                }
            }
            "Abmelden" -> {
                // On the "ommain" flavor this always opens the login activity, even for a
                // logged-in user.
                if (userCurrentlyLoggedView && flavorName != "ommain") {
                    interaction.onLogoutClicked()
                } else {
                    val settingsActivity = Intent(requireActivity(), LoginBuyActivity::class.java)
                    requireActivity().startActivity(settingsActivity)
                }
            }
            "Play Store Abo" -> {
                val url = Application.getVR().getString(R.string.google_subscription_center_url)
                val playStoreSubscriptionUrl = URLHelper.enrichUrl(url)
                val googleSubscriptionCenterUrl = Intent(Intent.ACTION_VIEW)
                // The intent is started from the application context rather than an activity,
                // which requires FLAG_ACTIVITY_NEW_TASK. setPackage limits resolution to the Play
                // Store app.
                googleSubscriptionCenterUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                googleSubscriptionCenterUrl.data = Uri.parse(playStoreSubscriptionUrl)
                googleSubscriptionCenterUrl.setPackage("com.android.vending")
                context.startActivity(googleSubscriptionCenterUrl)
            }
            "Infowelt" -> {
                val url = appResources.getString(R.string.infowelt_url)
                // Only routed through buildUrlWithPolicy when the raw URL contains at least one of
                // the three placeholders; otherwise the resource string is opened as is.
                val enrichedUrl = if (
                    url.contains("[PLATFORM]")
                    || url.contains("[PRIVACY_POLICY_TEXT]")
                    || url.contains("[APP_ID]")
                ) {
                    buildUrlWithPolicy(R.string.infowelt_url)
                } else url
                webViewModule.openInternally(enrichedUrl, context)
            }
            "Impressum" -> {
                arguments?.getString("com.velrotor.reader.url.info")
                // The impressum URL is always enriched, whatever it contains.
                val enrichedUrl = buildUrlWithPolicy(R.string.url_info_view)
                webViewModule.openInternally(enrichedUrl, context)
            }
        }
    }

    /**
     * Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if the fragment's
     * lifecycle ends first. It fills support_email_body with one of two argument sets, depending
     * on the flavor.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun sendSupportEmail() {
        lifecycleScope.launch(Dispatchers.IO) {
            val app = ContextHolder.getInstance()
            val context = app.context
            val appResources = app.appResources

            // Keys missing from these preferences fall back to "", so those fields are sent empty.
            val sharedPrefs = context.getSharedPreferences("c1_preferences_shard_pred", Context.MODE_PRIVATE)
            // Capitalises only the first character of the manufacturer, so "acme" with model "X1"
            // becomes "Acme X1".
            val phoneModel = android.os.Build.MANUFACTURER.replaceFirstChar{ it.uppercaseChar() } + " " + android.os.Build.MODEL
            val appVersion = "${Application.getVersionName()} ${Application.getVersionCode()}"
            // A missing access token becomes the text "null" through toString before it is
            // decoded.
            val jwtToken = userPrefs.getUserDataValue("access_token").toString()
            val csjwtDataClass = DecodeJWT.decodeToken(jwtToken)
            val celeraOneAppId = appResources.getString(R.string.celera_one_app_id)
            val platform = "Android: " + android.os.Build.VERSION.RELEASE
            val celeraOneUserId = sharedPrefs.getString("c1_sso_id", "").toString()
            val celeraOneSessionId = sharedPrefs.getString("c1_globalSessionId", "").toString()
            val sessionId = sharedPrefs.getString("c1_sessionServiceId", "").toString()
            val trackingId = sharedPrefs.getString("c1_tracking_id", "").toString()
            val adsAdId = User.getUsername().toString()
            val notificationSubscription = CloudMessagingUtilities.getRegistrationId()
            val to = appResources.getString(R.string.support_email_address)
            val cc = appResources.getString(R.string.support_email_address_cc)
            val subject = appResources.getString(R.string.support_email_subject)
            val token = preferences.getString(INTERNAL_PARAMETER_CLIENT_TOKEN, "").toString()

            val message: String
            if (flavorName == "ommain") {
                // These defaults stay as "null" text for any field not reached before an exception
                // in the try block, so the email is still sent with partial data.
                var iatFormatted = "null"
                var expFormatted = "null"
                var lastLoggedInFormatted = "null"
                try {
                    // A null exp or iat makes the safe call yield null, whose toString gives
                    // "null".
                    expFormatted = csjwtDataClass.exp?.let { formatTimestamp(it.toLong()) }.toString()
                    iatFormatted = csjwtDataClass.iat?.let { formatTimestamp(it.toLong()) }.toString()
                    val loginTimestampString = (csjwtDataClass.login_timestamp).toString()
                    // Keeps the first ten digits, which turns a millisecond value into seconds.
                    // For example, "1234567890123" becomes "1234567890", which formatTimestamp
                    // then reads as epoch seconds.
                    val loginTimestampDate = loginTimestampString.take(10)
                    val loginTimestampLong = loginTimestampDate.toLong()
                    lastLoggedInFormatted = formatTimestamp(loginTimestampLong).toString()
                } catch (_: Exception) {}

                // These 15 arguments are positional and must match the placeholder order of
                // support_email_body in this flavor's resources.
                message = appResources.getString(
                    R.string.support_email_body,
                    appVersion, // app-version
                    platform, // platform
                    phoneModel, // phone-model
                    csjwtDataClass.sub.toString(),
                    csjwtDataClass.email.toString(),
                    csjwtDataClass.aud.toString(),
                    expFormatted, // exp
                    csjwtDataClass.family_name.toString(),
                    csjwtDataClass.given_name.toString(),
                    iatFormatted, // iat
                    csjwtDataClass.iss.toString(),
                    csjwtDataClass.jti.toString(),
                    lastLoggedInFormatted,
                    csjwtDataClass.passwordType.toString(),
                    token
                )
            } else {
                // Ten positional arguments for the other flavor's format string. The !! throws a
                // NullPointerException when no registration id is available, which stops the email
                // from being sent.
                message = appResources.getString(
                    R.string.support_email_body,
                    phoneModel,
                    notificationSubscription!!,
                    celeraOneAppId,
                    appVersion,
                    platform,
                    celeraOneUserId,
                    celeraOneSessionId,
                    sessionId,
                    trackingId,
                    adsAdId
                )
            }

            // EXTRA_EMAIL and EXTRA_CC take string arrays, so each single address is wrapped in an
            // array.
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            emailIntent.putExtra(Intent.EXTRA_CC, arrayOf(cc))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, message)

            // The chooser lets the user pick which app sends the message, titled with the
            // crosswords_title string.
            requireActivity().startActivity(Intent.createChooser(emailIntent, appResources.getString(R.string.crosswords_title)))
        }
    }
}
