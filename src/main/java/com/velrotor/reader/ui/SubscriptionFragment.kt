/*
 * Provides the subscription tab of the login screen, built on the code form. The entered number
 * goes to the active provider's validateUser as its fourth argument, with all others null, and is
 * saved in the user preferences only once access is granted.
 */
package com.velrotor.reader.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.preferences.UserPreferences

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Login tab for subscribers: logs in with the subscription number.
 */
@AndroidEntryPoint
class SubscriptionFragment : Hilt_SubscriptionFragment() {

    /**
     * Both fields are filled by injection before onCreateView uses them.
     */
    @Inject
    lateinit var authenticateManager: AuthenticateManager

    @Inject
    lateinit var userPrefs: UserPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        codeLoginForm(HINT, { number ->
            authenticateManager.authenticationProvider.validateUser(
                authenticateManager.authenticateApi, null, null, number, null, null
            )
        }) { number -> userPrefs.subscriptionNumber = number }

    private companion object {
        const val HINT = "Subscription number"
    }
}
