/*
 * Process-wide holder of a logout flag that any caller can observe or post to.
 */
package dk.velrotor.news_modules

import androidx.lifecycle.MutableLiveData

object LogoutWatcher {

    private val loggedOutData = MutableLiveData<Boolean>()

    val userLoggedOut: MutableLiveData<Boolean>
        get() = loggedOutData
}
