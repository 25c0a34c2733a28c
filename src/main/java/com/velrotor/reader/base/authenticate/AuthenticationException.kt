/*
 * Keeps a technical message apart from the user's text, and reports the user's text as the
 * localized message when set.
 */
package com.velrotor.reader.base.authenticate

/**
 * Thrown when a login or an access check fails; [userMessage] is the text shown to the user.
 */
class AuthenticationException(message: String?, val userMessage: String?) : Exception(message) {

    override fun getLocalizedMessage(): String? = userMessage ?: message
}
