/*
 * Adds the stored OAuth client token to every access check and turns failures into an OauthError
 * for the login screen. The token is kept in the default shared preferences under
 * OmainWebFragment's key. This provider only reads and removes it; onLogout drops it after the
 * standard logout, so the next check goes out without it.
 */
package com.velrotor.oauth

import android.app.Activity
import android.preference.PreferenceManager

import androidx.fragment.app.Fragment

import com.velrotor.reader.Application
import com.velrotor.reader.base.authenticate.AuthenticateApi
import com.velrotor.reader.base.authenticate.AuthenticateResponse
import com.velrotor.reader.login.StandardAuthenticationProvider

import de.nnn.areader.R

import dk.velrotor.news_modules.UniverseActivity

/**
 * Login through the publisher's OAuth page: the login screen is the web login of
 * [OmainWebFragment], which stores the client token it receives; access checks send that token
 * with the customer prefix. A refused check is published on [OnOauthError] for the login screen
 * to show.
 */
class OmainOAuthProvider : StandardAuthenticationProvider() {

    override fun getLoginFragment(): Fragment = OmainWebFragment()

    override suspend fun authenticate(
        authenticateApi: AuthenticateApi, customer: String?, catalog: Int?, email: String?,
        password: String?, subscriptionsNumber: String?, voucher: String?, alternativeInput: String?
    ): AuthenticateResponse? {
        val response = try {
            // A null alternative input becomes empty before the token fields are appended. With no
            // stored token, tokenInput adds nothing, so the standard check gets exactly the
            // caller's input or an empty string.
            super.authenticate(authenticateApi, customer, catalog, email, password, subscriptionsNumber,
                voucher, (alternativeInput ?: "") + tokenInput())
        } catch (e: Exception) {
            // The error is published and then rethrown, so the login screen can show it while the
            // caller still sees the failure.
            OnOauthError.listenerObject.postValue(OauthError(true, Application.getVR().getString(R.string.error), e.message))
            throw e
        }
        // Only an explicit false counts as refused, so a null response or a null accessGranted
        // posts nothing. The response is returned unchanged either way.
        if (response?.accessGranted == false) {
            // The dialog text prefers the response's message and falls back to its error field.
            OnOauthError.listenerObject.postValue(
                OauthError(true, Application.getVR().getString(R.string.error), response.message ?: response.error)
            )
        }
        return response
    }

    /**
     * Removes the stored client token, so the login screen asks for a new login.
     */
    override fun onLogout(activity: Activity) {
        super.onLogout(activity)
        preferences().edit().remove(OmainWebFragment.INTERNAL_PARAMETER_CLIENT_TOKEN).apply()
    }

    /**
     * The OAuth fields for a stored client token, or "" when the user has not logged in.
     */
    private fun tokenInput(): String {
        val token = preferences().getString(OmainWebFragment.INTERNAL_PARAMETER_CLIENT_TOKEN, null) ?: return ""
        return String.format(UniverseActivity.CS_AUTH_INPUT_FIELDS, token, Application.getVR().getString(R.string.customer_prefix))
    }

    @Suppress("DEPRECATION")
    private fun preferences() = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext())
}
