/*
 * Checks and ends single sign-on sessions through the shared connector and keeps the stored
 * session fields in step with the result. Logout reads the stored global session id, sends a
 * validate call that leads to a terminate call only on success, and wipes the preference store
 * without waiting for either callback. validateC1Session turns the callback-based service-session
 * check into a suspend function that resumes exactly once per path. On failure it resets the
 * display name, validates and terminates the stored service session id, clears preferences and
 * throws.
 */
package com.velrotor.reader.ui.c1

import android.app.Activity

import com.celeraone.connector.sdk.exception.PreferencesException
import com.celeraone.connector.sdk.logging.C1Logger
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse
import com.celeraone.connector.sdk.remoting.ApiResponseStatus
import com.celeraone.connector.sdk.remoting.WebServiceCallback
import com.velrotor.reader.Application
import com.velrotor.reader.base.authenticate.AuthenticationException
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.utilities.C1Preferences

import de.nnn.areader.R

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class C1Tools {
    /**
     * C1Preferences.instance() builds a new wrapper on every call, so this object keeps one
     * wrapper and all its methods use it.
     */
    private  val preferences = C1Preferences.instance()

    fun c1Logout(){
       // The id is read before clear() below erases it, and the network calls keep this captured
       // string.
       val globalSessionIdInput = preferences.c1GlobalSessionId
        // With a null or empty id no network call is made, but the store is still cleared.
        if (!globalSessionIdInput.isNullOrEmpty()) {
            validateAndTerminateSerssion(globalSessionIdInput)
        }
        preferences.clear()
    }

    fun validateAndTerminateSerssion(globalSessionIdInput: String) {
        val connector = CustomC1Connector.instance
        // When the connector instance is null because no app id is configured, nothing is sent and
        // no callback fires.
        connector?.validateGlobalSession(
            globalSessionIdInput,
            object : WebServiceCallback<C1ConnectorSessionResponse> {
                // Cancel and failure both do nothing, so a session that cannot be validated is
                // left as it is and no error reaches the caller.
                override fun onCancel() {}
                override fun onSuccess(
                    status: ApiResponseStatus?,
                    result: C1ConnectorSessionResponse?
                ) {
                    //global Session valid - do terminate
                    terminateGlobalSession(globalSessionIdInput, null)
                }

                override fun onFailure(error: java.lang.Exception?) {
                    // session not valid: nothing to terminate
                }
            })
    }

    // ends the global SSO session
    internal fun terminateGlobalSession(globalSessionId: String, activity: Activity?) {
        // All three callbacks are empty, so callers get no signal whether termination happened.
        CustomC1Connector.instance?.terminateGlobalSSOSession(globalSessionId, object : WebServiceCallback<Void> {
            override fun onCancel() {}

            override fun onFailure(error: java.lang.Exception?) {}

            override fun onSuccess(status: ApiResponseStatus?, result: Void?) {}
        })
    }



    /**
     * Suspends until one callback fires: true when the session is valid, false on cancel or when
     * there is no connector, and an AuthenticationException on failure.
     */
    suspend fun validateC1Session(): Boolean = suspendCoroutine  { continuation ->
        val connector = CustomC1Connector.instance
        val vr = Application.getVR()
        // The service session id is captured before any callback runs, so the failure path still
        // has it after preferences.clear().
        val serviceId = preferences.c1SessionServiceId
        // A null connector resolves to false, the same result as a cancel, so callers cannot tell
        // the two apart.
        if (connector == null) {
            continuation.resume(false)
            return@suspendCoroutine
        }

        // Only exceptions thrown while the validate call is being made are caught here.
        try {
            connector.validateServiceSSOSession(
                vr.getString(R.string.celera_one_service_id),
                serviceId,
                false,
                object : WebServiceCallback<Void> {
                    override fun onCancel() {
                        C1Logger.error("service session cancel")
                       continuation.resume(false)
                    }

                    // Order on failure: reset the display name, start terminating the service
                    // session, clear the store, then throw. For example, with an empty serviceId
                    // the terminate step is skipped, but the clear and the exception still happen.
                    override fun onFailure(error: Exception) {
                        L.d("C1Login", "C1 Session failed with error message: " + error.message)
                        L.d("C1Login", "C1 Session failed with c1_session_id: $serviceId")

                        User.setDisplayName("")
                        L.d("C1Login", "Clear  displayName")

                       if (!serviceId.isNullOrEmpty()) {
                            validateAndTerminateSerssion(serviceId)
                        }
                        preferences.clear()
                        // The error message is passed as both constructor arguments.
                        val exception = AuthenticationException(error.message,error.message)
                        continuation.resumeWithException(exception)


                    }

                    override fun onSuccess(
                        status: ApiResponseStatus?,
                        result: Void?
                    ) {

                        // The display name becomes the stored email only when one is present; with
                        // a null or empty email it is left unchanged.
                        val email = preferences.c1Email
                        if (!email.isNullOrEmpty()) {
                            val  c1Email = preferences.c1Email
                            val pw = preferences.c1Pw
                            if (c1Email != "") {
                                User.setDisplayName(c1Email)
                                L.d("C1Login", "Set displayName to" + c1Email)
                            } else {
                                User.setDisplayName("Logout")
                                L.d("C1Login", "Set displayName to Logout")

                            }
                        }



                        // The continuation is resumed before the log line, and each callback path
                        // resumes it only once.
                        continuation.resume(true)

                        L.d("C1Login", "c1 C1 Session validated ok: $serviceId")
                    }
                })
        } catch (e: PreferencesException) {
            C1Logger.error("PreferencesException " + e.message)

            // The PreferencesException reaches the caller of the suspend function unchanged.
            continuation.resumeWithException(e)

        }
    }



}
