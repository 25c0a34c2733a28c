/*
 * Redeclares BaseKtActivity's login manager, user preferences and navigator as @Inject lateinit
 * fields for the classic screens. Reading one before the screen's injection has run throws, as for
 * any unset lateinit property.
 */
package com.velrotor.reader

import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.authenticate.AuthenticateManager
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.preferences.UserPreferences

import javax.inject.Inject

/**
 * Shared base of the classic reader screens (splash, page reader, login and web screens). Keeps
 * its own injected login manager, user preferences and navigator fields, which the generated
 * injectors of these screens set after the [BaseKtActivity] ones.
 */
abstract class BaseActivity : BaseKtActivity() {

    @Inject
    override lateinit var authenticateManager: AuthenticateManager

    @Inject
    override lateinit var userPrefs: UserPreferences

    @Inject
    override lateinit var navigator: Navigator
}
