/*
 * Provides the voucher tab of the login screen, built on the code form. The code goes to the
 * active provider's validateUser as its fifth argument, with all others null, and is saved with
 * setVoucher only once access is granted.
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
 * Login tab for voucher holders: redeems a voucher code.
 */
@AndroidEntryPoint
class VoucherFragment : Hilt_VoucherFragment() {

    /**
     * Both fields are filled by injection before onCreateView, which uses them inside the form's
     * callbacks.
     */
    @Inject
    lateinit var authenticateManager: AuthenticateManager

    @Inject
    lateinit var userPrefs: UserPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        codeLoginForm(HINT, { code ->
            authenticateManager.authenticationProvider.validateUser(
                authenticateManager.authenticateApi, null, null, null, code, null
            )
        }) { code -> userPrefs.setVoucher(code) }

    private companion object {
        const val HINT = "Voucher code"
    }
}
