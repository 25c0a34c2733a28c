/*
 * Shared, lazily created LiveData holding the latest OAuth error for the login fragment.
 */
package com.velrotor.oauth

import androidx.lifecycle.MutableLiveData

object OnOauthError {
    val listenerObject: MutableLiveData<OauthError> by lazy { MutableLiveData<OauthError>() }
}
