/*
 * Checks the user's access through the installed AuthenticationProvider in two ways: per catalog
 * with authenticate, and per content source with validateUser, both using the credentials stored
 * in UserPreferences. A refusal or auth error opens the login screen through the Navigator and
 * then throws, so a plain return tells the caller that access is granted. The provider must be set
 * before any check; a switch is only requested through a stream for the application to act on.
 */
package com.velrotor.reader.base.authenticate

import android.app.Activity

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.ui.exception.DeviceLimitException

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the active [AuthenticationProvider] and checks access with the stored credentials; when
 * access is refused it opens the login screen and throws, so the caller does not go on.
 */
@Singleton
class AuthenticateManager @Inject constructor(
    val authenticateApi: AuthenticateApi,
    private val kioskRepository: KioskRepository,
    private val navigator: Navigator,
    private val userPreferences: UserPreferences,
    private val appResources: AppResources
) {

    /**
     * A PublishSubject keeps no value: only subscribers present when swapAuthProvider runs receive
     * the name, and an earlier request is lost.
     */
    private val swapAuthProviderSubject = PublishSubject.create<AuthenticationProvider.ProviderName>()

    /**
     * Requests to install another provider; the application listens and calls [setAuthProvider].
     */
    val swapAuthProviderStream: Observable<AuthenticationProvider.ProviderName> = swapAuthProviderSubject

    /**
     * Installed by the application at start ([setAuthProvider]).
     */
    lateinit var authenticationProvider: AuthenticationProvider
        /**
         * Only setAuthProvider writes it; a check before that throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * The article the login was asked for, so the screen opened after a login can show it.
     */
    var articleRefID: String = ""

    fun setAuthProvider(provider: AuthenticationProvider) {
        authenticationProvider = provider
    }

    fun swapAuthProvider(providerName: AuthenticationProvider.ProviderName) {
        swapAuthProviderSubject.onNext(providerName)
    }

    /**
     * Asks the server for access to one catalog with the stored credentials; null when the
     * provider gives no answer.
     */
    suspend fun authenticate(customer: String, catalogId: Int): AuthenticateResponse? =
        authenticationProvider.authenticate(
            authenticateApi, customer, catalogId, userPreferences.username, userPreferences.password,
            userPreferences.subscriptionNumber, userPreferences.getVoucher(), null
        )

    /**
     * Returns when access to the catalog is granted; otherwise opens the login screen for the issue
     * and throws [AuthenticationException]; at the device limit the login screen is opened too, whose
     * login leads on to the devices. Network errors are thrown as they are.
     */
    suspend fun authenticateOrOpenLoginScreen(customer: String, catalogId: Int) {
        // Only the two auth exceptions open the login screen before being rethrown unchanged; any
        // other failure, such as a network error, leaves without a screen.
        val response = try {
            authenticate(customer, catalogId)
        } catch (e: AuthenticationException) {
            openLoginScreen(customer, catalogId, e.localizedMessage)
            throw e
        } catch (e: DeviceLimitException) {
            openLoginScreen(customer, catalogId, e.localizedMessage)
            throw e
        }
        // Treats a null response and a missing or false accessGranted alike: with no response, the
        // screen opens without a message and the thrown text reads null for the error.
        if (response?.accessGranted != true) {
            openLoginScreen(customer, catalogId, response?.message)
            throw AuthenticationException("No access to $customer/$catalogId: ${response?.error}", response?.message)
        }
    }

    /**
     * Returns when the stored credentials are valid for the content named by [source]; otherwise
     * opens the login screen and throws [AuthenticationException].
     */
    suspend fun validateOrOpenLoginScreen(source: String) {
        val response = try {
            authenticationProvider.validateUser(
                authenticateApi, userPreferences.username, userPreferences.password,
                userPreferences.subscriptionNumber, userPreferences.getVoucher(), source
            )
        } catch (e: AuthenticationException) {
            // Unlike the catalog check, no provisional item is looked up here, and
            // DeviceLimitException is not caught.
            navigator.startLoginBuyActivity(null, e.localizedMessage)
            throw e
        }
        if (response?.accessGranted != true) {
            navigator.startLoginBuyActivity(null, response?.message)
            throw AuthenticationException("User not valid for $source", response?.message)
        }
    }

    /**
     * The provider's onLogout runs while the credentials are still stored; they are cleared only
     * afterwards.
     */
    fun logout(activity: Activity) {
        authenticationProvider.onLogout(activity)
        userPreferences.clearCredentials()
    }

    private suspend fun openLoginScreen(customer: String, catalogId: Int, errorMessage: String?) {
        // A failed lookup gives null instead of an exception, so the login screen opens in any
        // case, just without a provisional item.
        val provisional = runCatching {
            kioskRepository.getSingleProvisionalCoroutine(customer, catalogId).provisionalItems.firstOrNull()
        }.getOrNull()
        navigator.startLoginBuyActivity(provisional, errorMessage)
    }
}
