package com.velrotor.oauth

/**
 * Last result of an OAuth login, shown as a dialog by the OAuth login screen when [failed].
 */
data class OauthError(val failed: Boolean, val title: String?, val message: String?)
