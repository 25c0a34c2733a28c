/*
 * Both authenticate and validateUser build the endpoint path with an "?extra=" query from
 * composeExtra and pass the credentials together with User.getDeviceId() to AuthenticateApi.
 * Because the class is open, a subclass can override composeExtra once to change the extra query
 * of both calls. onLogout only clears the stored credentials, and getLoginFragment and
 * getBuyFragment supply the login form and the buy screen for this provider.
 */
package com.velrotor.reader.login

import android.app.Activity

import androidx.fragment.app.Fragment

import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.authenticate.AuthenticateApi
import com.velrotor.reader.base.authenticate.AuthenticateResponse
import com.velrotor.reader.base.authenticate.AuthenticationProvider
import com.velrotor.reader.base.authenticate.ValidateUserResponse
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.ui.BuyFragment

/**
 * The default login: the user's credentials (e-mail and password, subscription number or
 * voucher) are checked by the content server's authenticate endpoints, with the customer, the
 * device id and the "extra" query of [composeExtra]. Logout clears the stored credentials.
 */
open class StandardAuthenticationProvider : AuthenticationProvider {

    override fun providerName(): AuthenticationProvider.ProviderName = AuthenticationProvider.ProviderName.STANDARD

    /**
     * The caller's additional input (a validation source, or further query fields starting with
     * "&"); providers append their own fields.
     */
    override fun composeExtra(alternativeInput: String?): String = alternativeInput ?: ""

    /**
     * Checks the credentials against one issue, named by customer and catalog, and returns the
     * server's response. With a null alternativeInput, composeExtra returns "", so the path
     * becomes AUTHENTICATE + "?extra=".
     */
    override suspend fun authenticate(
        authenticateApi: AuthenticateApi, customer: String?, catalog: Int?, email: String?,
        password: String?, subscriptionsNumber: String?, voucher: String?, alternativeInput: String?
    ): AuthenticateResponse? = authenticateApi.authenticate(
        AuthenticateApi.AUTHENTICATE + "?extra=" + composeExtra(alternativeInput),
        customer, catalog, email, password, subscriptionsNumber, voucher, User.getDeviceId()
    )

    /**
     * Checks the credentials for the publisher as a whole (customer "<prefix>/0").
     */
    override suspend fun validateUser(
        authenticateApi: AuthenticateApi, email: String?, password: String?,
        subscriptionNumber: String?, voucher: String?, alternativeInput: String?
    ): ValidateUserResponse? = authenticateApi.validateUser(
        AuthenticateApi.VALIDATE_USER + "?extra=" + composeExtra(alternativeInput),
        Application.getVR().getString(R.string.customer_prefix) + "/0",
        email, password, subscriptionNumber, voucher, User.getDeviceId()
    )

    /**
     * Logging out for this provider consists only of clearing the stored credentials through
     * UserPreferences.
     */
    override fun onLogout(activity: Activity) {
        UserPreferences.instance().clearCredentials()
    }

    /**
     * Returns a new fragment on every call, so each caller owns the instance it gets.
     */
    override fun getLoginFragment(): Fragment = StandardLoginFragment()

    override fun getBuyFragment(): Fragment = BuyFragment()
}
