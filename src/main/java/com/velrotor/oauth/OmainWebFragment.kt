package com.velrotor.oauth

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.internal.ContextUtils
import com.velrotor.reader.Application
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.ui.c1.C1Tools

import de.nnn.areader.R

import dk.velrotor.news_modules.LogoutWatcher

import java.net.URI
import java.net.URISyntaxException

@Keep
class OmainWebFragment : Fragment() {
    private var mUrl: String? = null

    private lateinit var mWebView: WebView

    /**
     * Removes the token that marks the user as logged in, plus each key from the
     * authenticate_user_data_custom array with the user_data_custom_ prefix added.
     */
    private fun clearAuthenticateUserDataCustom() {
        val appContext = Application.getAppContext()
        val editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit()
        editor.remove(INTERNAL_PARAMETER_CLIENT_TOKEN)
        for (key in appContext.resources.getStringArray(R.array.authenticate_user_data_custom)) {
            editor.remove("user_data_custom_" + key)
        }
        // commit writes synchronously, so the keys are gone before the activity finishes.
        editor.commit()
    }

    private fun showSignOutDialog(context: Context) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
            .setTitle(R.string.sign_out)
            .setMessage(User.getUsername() + " \n\n" + ContextHolder.instance.appResources.getString(R.string.sign_out_message))
            .setCancelable(true)
            .setPositiveButton(ContextHolder.instance.appResources.getString(R.string.sign_out)) { dialog, _ ->
                LogoutWatcher.userLoggedOut.postValue(true)
                // Removing the token is what makes the next onViewCreated load the login page
                // again instead of the sign-out screen.
                clearAuthenticateUserDataCustom()
                UserPreferences.instance().clearCredentials()
                C1Tools().c1Logout()
                TrackingUtilities.userLoginChanged()
                TrackingUtilities.trackLogout()
                // Trackers are reinitialized after the logout is tracked, so they start fresh for
                // the logged-out user.
                for (tracker in TrackingUtilities.getTrackers()) {
                    tracker.reinitialize()
                }
                dialog.cancel()
                activity?.finish()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setOnDismissListener {}.create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across configuration changes.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val deviceId = UserPreferences.instance().deviceId
        val omainURL = ContextHolder.instance.appResources.getString(R.string.aid_url_authenticate_oauth)
        val customerPrefix = ContextHolder.instance.appResources.getString(R.string.customer_prefix)

        // The template takes the customer prefix first and the device id second.
        mUrl = String.format(omainURL, customerPrefix, deviceId)

        // Scale the view down on displays up to 1920 pixels high
        val screenSize = activity!!.windowManager.defaultDisplay.height
        // For example, a display 1920 pixels high is scaled to 75%, while one 2400 pixels high
        // keeps full size.
        if (screenSize <= 1920) {
            view.scaleX = 0.75f
            view.scaleY = 0.75f
        }

        // init of webView
        mWebView = view.findViewById(R.id.web_view)

        mWebView.webViewClient = OAuth2WebFragmentClient()
        mWebView.settings.allowFileAccess = false
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.setAllowContentAccess(false)

        val isLoggedIn =
            PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
                .contains(INTERNAL_PARAMETER_CLIENT_TOKEN)

        // Only a posted error with failed set to true shows a dialog, and its OK button only
        // closes it.
        if (OnOauthError.listenerObject.value?.failed == true) {
            AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle(OnOauthError.listenerObject.value?.title)
                .setMessage(OnOauthError.listenerObject.value?.message)
                .setPositiveButton(android.R.string.yes) { _, _ ->  }.show()
        }

        // The stored token decides the screen; its value is not checked, only that the key exists.
        if (isLoggedIn) {
            mWebView.visibility = View.GONE
            requireView().findViewById<ImageView>(com.velrotor.reader.template.R.id.logo_app).visibility =  View.VISIBLE
            requireView().findViewById<MaterialButton>(com.velrotor.reader.template.R.id.oauth_logout_button).apply {
                visibility = View.VISIBLE
                setOnClickListener { showSignOutDialog(view.context) }
            }
        } else {
            mWebView.loadUrl(mUrl!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.cs_web_detail_layout, container, false)

    companion object {
        const val INTERNAL_PARAMETER_CLIENT_TOKEN = "client_token"
        const val OAUTH = "oauth"
        const val VL_INTERNAL = "vlinternal"
    }

    class OAuth2WebFragmentClient : WebViewClient() {
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // On a load error of any other page the view switches to the fallback login page.
            val fallbackUrl = ContextHolder.instance.appResources.getString(R.string.aid_url_fallback_oauth)
            // Comparing with the fallback URL stops a failing fallback page from reloading itself
            // over and over.
            if (failingUrl != fallbackUrl) {
                view.loadUrl(fallbackUrl)
            }
        }

        /**
         * Returning true means the WebView does not load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, clickedUrl: String): Boolean {
            val activity = ContextUtils.getActivity(view.context)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())

            try {
                val uri = URI(clickedUrl)
                if (uri.scheme == VL_INTERNAL) {
                    if (uri.host == OAUTH) {
                        val query = uri.query ?: return true
                        val parameters = query.split("&".toRegex()).toTypedArray()
                        val arrayMap = HashMap<String, String>()
                        for(parameter in parameters) {
                            // Parameters without "=" are skipped; for "a=b=c" only "b" is kept,
                            // and a repeated key keeps its last value.
                            val values = parameter.split("=".toRegex()).toTypedArray()
                            if (values.size > 1) {
                                arrayMap.put(values[0], values[1])
                            }
                        }
                        // Without a client_token parameter, the link is consumed but the user
                        // stays on the page.
                        if (arrayMap.containsKey(INTERNAL_PARAMETER_CLIENT_TOKEN)) {
                            val editor = sharedPreferences.edit()
                            editor.putString(INTERNAL_PARAMETER_CLIENT_TOKEN, arrayMap[INTERNAL_PARAMETER_CLIENT_TOKEN])
                            editor.commit()
                            TrackingUtilities.userLoginChanged()

                            activity?.finish()
                        }

                    }
                    // Every vlinternal link is consumed here, whatever its host, so the WebView
                    // never tries to open that scheme.
                    return true
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            // Ordinary URLs, and ones that fail to parse, load in the WebView as usual.
            return false
        }
    }
}
