/*
 * Keeps the login state as LiveData and runs the check in viewModelScope, so the check outlives a
 * configuration change of the fragment and is cancelled when the view model is cleared. login sets
 * Loading synchronously, then calls the active provider from AuthenticateManager: validateUser
 * without an issue, authenticate with one. A granted answer stores the username and password and
 * notifies tracking before Success; every other outcome becomes a Failure carrying a Throwable.
 */
package com.velrotor.reader.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velrotor.reader.R
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.authenticate.AuthenticationException
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.TrackingUtilities

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Runs the login of the login screen through the active authentication provider and keeps its
 * state: [LoginState.Loading] while it runs, then success or the reason of the failure.
 */
@HiltViewModel
class StandardLoginFragmentViewModel @Inject constructor(
    private val authenticateManager: AuthenticateManager,
    private val appResources: AppResources,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Private and mutable, exposed read-only as loginState, so only this class changes the state.
     */
    private val state = MutableLiveData<LoginState>()

    val loginState: LiveData<LoginState> = state

    /**
     * Logs in with [username] and [password] for the issue the user wanted to open
     * ([provisional], when the login screen was opened for one; without one the provider validates
     * the user). On success the credentials
     * are stored; access refused by the server fails with an [AuthenticationException] carrying
     * the server's message.
     */
    fun login(username: String, password: String, provisional: ProvisionalItem?) {
        // Set before the launch so the observer disables the button at once; setting
        // LiveData.value requires the main thread, which holds for the click and for
        // viewModelScope.
        state.value = LoginState.Loading
        viewModelScope.launch {
            // The whole try is an expression, and its result, Success or Failure, becomes the next
            // state.
            state.value = try {
                // The provider and API are read on each call, so every attempt uses whatever
                // AuthenticateManager holds at that moment.
                val provider = authenticateManager.authenticationProvider
                val api = authenticateManager.authenticateApi
                // Without an issue the credentials are checked for the publisher as a whole.
                val (granted, refusal) = if (provisional == null) {
                    // A null response counts as a refusal without a message: accessGranted == true
                    // is false for null, and the null message falls back to the generic error text
                    // below.
                    provider.validateUser(api, username, password, null, null, null).let { (it?.accessGranted == true) to it?.message }
                } else {
                    // Only the e-mail and password are sent; the subscription number, voucher and
                    // extra input stay null, so the provider's composeExtra receives null.
                    provider.authenticate(api, provisional.customer, provisional.catalog, username, password, null, null, null)
                        .let { (it?.accessGranted == true) to it?.message }
                }
                // Credentials are stored only after the server grants access, so a failed attempt
                // never overwrites the remembered login.
                if (granted) {
                    userPreferences.username = username
                    userPreferences.password = password
                    TrackingUtilities.userLoginChanged()
                    LoginState.Success
                } else {
                    // Example: a refusal with a null message gives an AuthenticationException
                    // carrying the R.string.error_logging_in text in both constructor arguments.
                    val message = refusal ?: appResources.getString(R.string.error_logging_in)
                    LoginState.Failure(AuthenticationException(message, message))
                }
            } catch (e: Exception) {
                // Network and parsing errors reach the fragment as the failure reason, and the
                // fragment shows its localizedMessage.
                LoginState.Failure(e)
            }
        }
    }

    /**
     * Sealed, so the fragment's when covers every state; Loading and Success carry no data and are
     * singletons.
     */
    sealed class LoginState {
        object Loading : LoginState()
        object Success : LoginState()
        class Failure(val reason: Throwable) : LoginState()
    }
}
