/*
 * Declares what a login provider supplies: its name, the "extra" value, suspend calls that
 * authenticate for one catalog or validate stored credentials through the AuthenticateApi they are
 * given, logout handling, and the login and buy screens as fragments.
 */
package com.velrotor.reader.base.authenticate

import android.app.Activity

import androidx.fragment.app.Fragment

/**
 * Strategy for logging in and validating a user against the authenticate endpoints. The active
 * provider is held by [AuthenticateManager]; the application installs it at start.
 */
interface AuthenticationProvider {

    fun providerName(): ProviderName

    /**
     * Builds the value of the "extra" query parameter sent with authenticate and validate calls.
     */
    fun composeExtra(alternativeInput: String?): String

    /**
     * This is a suspend function, as validateUser is, so both must be called from a coroutine, and
     * both may return null.
     */
    suspend fun authenticate(
        authenticateApi: AuthenticateApi,
        customer: String?,
        catalog: Int?,
        email: String?,
        password: String?,
        subscriptionsNumber: String?,
        voucher: String?,
        alternativeInput: String?
    ): AuthenticateResponse?

    suspend fun validateUser(
        authenticateApi: AuthenticateApi,
        email: String?,
        password: String?,
        subscriptionNumber: String?,
        voucher: String?,
        alternativeInput: String?
    ): ValidateUserResponse?

    fun onLogout(activity: Activity)

    fun getLoginFragment(): Fragment

    fun getBuyFragment(): Fragment

    /**
     * Open, so providers in other packages can name themselves with their own object.
     */
    abstract class ProviderName {
        /**
         * The only name defined here; because ProviderName is abstract, each provider name is a
         * singleton object.
         */
        object STANDARD : ProviderName()
    }
}
