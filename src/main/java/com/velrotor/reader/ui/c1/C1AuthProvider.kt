/*
 * Wraps the standard authentication provider with C1 connector login steps, turning each
 * callback-based connector call into a suspend function. authenticate and validateUser can run
 * createLoginTicket(email, password) before handing over to the superclass. That chain runs on the
 * IO dispatcher in a fixed order: login ticket, global session (which yields the user id), service
 * ticket, and then service session. The global session id is held in C1Preferences as a temporary
 * value, and terminateTempSession ends and clears it on failure and cancel paths. A successful
 * service session stores the SSO id, session ids, gender and meter states in the same preferences,
 * which composeExtra and authenticate read back later.
 */
package com.velrotor.reader.ui.c1

import android.app.Activity

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.celeraone.connector.sdk.C1Connector
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse
import com.celeraone.connector.sdk.exception.PreferencesException
import com.celeraone.connector.sdk.remoting.ApiResponseStatus
import com.celeraone.connector.sdk.remoting.WebService
import com.celeraone.connector.sdk.remoting.WebServiceCallback
import com.celeraone.connector.sdk.remoting.WebServiceException
import com.velrotor.reader.Application
import com.velrotor.reader.base.authenticate.AuthenticateApi
import com.velrotor.reader.base.authenticate.AuthenticateResponse
import com.velrotor.reader.base.authenticate.AuthenticationException
import com.velrotor.reader.base.authenticate.AuthenticationProvider
import com.velrotor.reader.base.authenticate.ValidateUserResponse
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.AbstractTracker
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.login.StandardAuthenticationProvider
import com.velrotor.reader.ui.BuyFragment
import com.velrotor.reader.ui.exception.DeviceLimitException
import com.velrotor.reader.utilities.C1Preferences

import de.nnn.areader.R

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keep stops code-shrinking tools from removing or renaming this class.
 */
@Keep
class C1AuthProvider : StandardAuthenticationProvider() {

    val EXCEPTION_STATUS_DEVICELIMIT = 404
    /**
     * Compared with WebServiceException.status in createGlabalSesson, where 403 gives a generic
     * login error and 400 gives a not-logged-in AuthenticationException.
     */
    val EXCEPTION_STATUS_login = 403
    val EXCEPTION_STATUS_login_missing = 400
    /**
     * Shared preferences singleton; every C1 id and status this provider reads or writes goes
     * through it.
     */
    private val c1Pref = C1Preferences.instance()

    override fun providerName(): C1Authenticate {
        return C1Authenticate
    }

    /**
     * Singleton marker that identifies this provider; providerName returns it.
     */
    object C1Authenticate : AuthenticationProvider.ProviderName()

    /**
     * userid and storeid are appended only when an SSO id is stored, while celeraone_version=true
     * is always appended. For example, if super gives "a=1" and the SSO id is "u7", the result is
     * "a=1&userid=u7&storeid=<store id>&celeraone_version=true". With no SSO id it is just
     * "a=1&celeraone_version=true".
     */
    override fun composeExtra(alternativeInput: String?): String {
        var extra = super.composeExtra(alternativeInput)
        val c1SsoId = c1Pref.c1SsoId
        val c1StoreId = Application.getVR().getString(R.string.celera_one_store_id)
        if (!c1SsoId.isNullOrEmpty()) {
            extra = "$extra&userid=$c1SsoId"
            extra = "$extra&storeid=$c1StoreId"
        }
        extra = "$extra&celeraone_version=true"
        return extra
    }

    override suspend fun authenticate(authenticateApi: AuthenticateApi, customer: String?, catalog: Int?, email: String?, password: String?, subscriptionsNumber: String?, voucher: String?, alternativeInput: String?): AuthenticateResponse? {
        // With credentials given, set up or validate the C1 session before the standard authentication
        if (!email.isNullOrBlank() && !password.isNullOrBlank()) {
            // A blank SSO id means no service session has completed yet, so the full ticket and
            // session chain runs; otherwise the existing C1 session is only validated. An
            // exception from either path propagates and skips super.authenticate.
            if (c1Pref.c1SsoId.isNullOrBlank()) {
                createLoginTicket(email, password)
            } else {
                C1Tools().validateC1Session()
            }
        }
        return super.authenticate(authenticateApi, customer, catalog, email, password, subscriptionsNumber, voucher, alternativeInput)
    }

    /**
     * Asks the backend directly first and returns its response when access is granted. Otherwise
     * it runs the C1 login chain, which can store a new SSO id, and then returns whatever the
     * superclass validation gives.
     */
    override suspend fun validateUser(
            authenticateApi: AuthenticateApi, email: String?, password: String?,
            subscriptionNumber: String?, voucher: String?, alternativeInput: String?
    ): ValidateUserResponse? {
        // The customer is the resource prefix with "/0" added, so a prefix "abc" becomes "abc/0".
        val customer = Application.getVR().getString(R.string.customer_prefix) + "/0"
        val deviceId = User.getDeviceId()
        val extra = "validate_user.php?extra=" + composeExtra(alternativeInput)
        val response: ValidateUserResponse = authenticateApi.validateUser(
                extra, customer, email, password, subscriptionNumber, voucher, deviceId
        )
        if (response.accessGranted) {
            return response
        } else {
            // The result of the chain is ignored here; only exceptions it throws stop
            // super.validateUser from running.
            createLoginTicket(email, password)
            return super.validateUser(authenticateApi, email, password, subscriptionNumber, voucher, alternativeInput)
        }
    }

    /**
     * Local credentials are cleared and the C1 session is logged out before tracking is told about
     * the change, so trackers reinitialize after both are done.
     */
    override fun onLogout(activity: Activity) {
        super.onLogout(activity)
        UserPreferences.instance().clearCredentials()
        C1Tools().c1Logout()

        TrackingUtilities.userLoginChanged()
        TrackingUtilities.trackLogout()
        for (tracker in TrackingUtilities.getTrackers()) {
            tracker.reinitialize()
        }
    }


    override fun getLoginFragment(): Fragment = C1LoginFragment()
    override fun getBuyFragment(): Fragment = BuyFragment()

    // ******************************************* Celera One Stuff ***********************************************************************************

    fun terminateTempSession() {
        val prevSessionId = c1Pref.c1TempGlobalSessionId;
        val c1Tools = C1Tools()
        if (!prevSessionId.isNullOrBlank()) {
            c1Tools.validateAndTerminateSerssion(prevSessionId)
            c1Pref.c1TempGlobalSessionId = ""
        }
    }

    /**
     * Resumes with true on success and ignores the response body; failures and cancellation resume
     * with an exception instead, so this never returns false.
     */
    @Throws(PreferencesException::class)
    suspend fun createLoginTicket(connector: C1Connector): Boolean {
        return suspendCoroutine { continuation ->
            connector.createLoginTicket(object : WebServiceCallback<C1ConnectorGetLoginTicketResponse> {
                override fun onFailure(e: Exception) {
                    // Only a WebServiceException carries a status; any other failure has none.
                    val reason = (e as? WebServiceException)?.status
                    // Reason:400 -> no internet connection
                    if (reason == 400) {
                        val bgError = Exception("Sie benötigen eine bestehende " +
                                "Internetverbindung um sich anmelden zu können")
                        continuation.resumeWithException(bgError)
                    } else {
                        continuation.resumeWithException(e)
                    }
                }

                override fun onSuccess(status: ApiResponseStatus, getLoginTicketResponse: C1ConnectorGetLoginTicketResponse?) {
                    continuation.resume(true)
                }

                override fun onCancel() {
                    // Cancellation surfaces as an exception here, whereas the service ticket and
                    // service session calls resume with false when cancelled.
                    continuation.resumeWithException(CancellationException())
                }

            })
        }
    }

    /**
     * Returns the user id from the session response, or "" when the response is null or no
     * connector exists. Cancellation returns the string "false", so callers get a non-empty value
     * that is not a real user id. On success the connector's session id becomes the temporary
     * global session id, and the email is stored.
     */
    @Throws(PreferencesException::class)
    suspend fun createGlabalSesson(email: String?, password: String?): String {
        val connector = CustomC1Connector.getInstance()
        val vr = Application.getVR()
        var userId = ""
        // userId starts as "" and is only replaced inside onSuccess, so the no-connector branch
        // resumes with the empty string.
        return suspendCoroutine { continuation ->
            if (connector != null) {
                connector.createGlobalSession(email, password, false, object : WebServiceCallback<C1ConnectorSessionResponse> {
                    override fun onFailure(e: Exception) {
                        val reason = (e as? WebServiceException)?.status
                        // 403 gives a generic login error. 400 gives "not logged in"; the caller
                        // opens the login screen where one is needed.
                        if (reason == EXCEPTION_STATUS_login) {
                            val AuthErr = Exception(vr.getString(R.string.error_logging_in))
                            continuation.resumeWithException(AuthErr)
                        } else if (reason == EXCEPTION_STATUS_login_missing) {
                            val AuthErr = AuthenticationException(
                                    vr.getString(com.velrotor.reader.R.string.you_are_not_logged_in),
                                    vr.getString(com.velrotor.reader.R.string.you_are_not_logged_in)
                            )
                            continuation.resumeWithException(AuthErr)
                        } else {
                            // Any other status, or a failure that is not a WebServiceException,
                            // keeps the original message as both parts of the
                            // AuthenticationException.
                            val AuthErr =  AuthenticationException(e.message, e.message)
                            continuation.resumeWithException(AuthErr)
                        }
                    }

                    override fun onSuccess(status: ApiResponseStatus, getSessionResponse: C1ConnectorSessionResponse?) {
                        try {
                            val globalSessionId = connector.userModel.sessionId
                            c1Pref.c1TempGlobalSessionId = connector.userModel.sessionId
                            c1Pref.c1Email = email

                            if (getSessionResponse != null) {
                                userId = getSessionResponse.session.user.id
                            }
                            continuation.resume(userId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            terminateTempSession()
                            continuation.resumeWithException(e)
                        }
                    }

                    override fun onCancel() {
                        val abort: String = "false"
                        continuation.resume(abort)
                    }
                })
            } else {
                continuation.resume(userId)
            }
        }
    }

    /**
     * Uses the service id from resources. A missing connector or a cancel resumes with false, and
     * a cancel or failure also ends the temporary global session first.
     */
    @Throws(PreferencesException::class)
    suspend fun createServiceTicket(): Boolean {
        val connector = CustomC1Connector.getInstance()
        val vr = Application.getVR()
        return suspendCoroutine { continuation ->
            if (connector == null) {
                continuation.resume(false)
                // Returning from the lambda here prevents a second resume through the connector
                // callback.
                return@suspendCoroutine
            }
            connector.createServiceTicket(vr.getString(R.string.celera_one_service_id), object : WebServiceCallback<C1ConnectorGetServiceTicketResponse> {
                override fun onFailure(e: Exception) {
                    terminateTempSession()
                    continuation.resumeWithException(e)
                }

                override fun onSuccess(status: ApiResponseStatus, getServiceTicketResponse: C1ConnectorGetServiceTicketResponse?) {
                    try {
                        continuation.resume(true)
                    }catch (e: PreferencesException) {
                        e.printStackTrace()
                        terminateTempSession()
                        continuation.resumeWithException(e)
                    }
                }

                override fun onCancel() {
                    terminateTempSession()
                    continuation.resume(false)
                }

            })
        }
    }

    /**
     * Final step of the chain: it turns the temporary login into a stored service session. It
     * resumes with false when there is no connector, on cancel, or when the connector reports an
     * empty user id.
     */
    @Throws(PreferencesException::class)
    suspend fun createServiceSession(userId: String?): Boolean {
        val connector = CustomC1Connector.getInstance()
        val vr = Application.getVR()
        return suspendCoroutine { continuation ->
            if (connector != null) {
                val serviceId = vr.getString(R.string.celera_one_service_id)
                connector.createServiceSession(serviceId, object : WebServiceCallback<C1ConnectorSessionResponse> {
                    override fun onCancel() {
                        terminateTempSession()
                        continuation.resume(false)
                    }

                    override fun onFailure(e: Exception) {
                        val reason = (e as? WebServiceException)?.status
                        var errorId = ""
                        if ((e.message)!!.contains("description='sr:")) {
                            val response = e.message!!.split("description='sr:")
                            if (response[1].contains(", error-id=")) {
                                errorId = response[1].split(", error-id=")[0]
                            }
                        }

                        terminateTempSession()
                        // A non-empty userId means the global session step succeeded, so the
                        // failure is reported as a DeviceLimitException carrying the status (0 for
                        // a failure that is not a WebServiceException), the user id and the
                        // message. Without a user id, it becomes an AuthenticationException.
                        if (!userId.isNullOrEmpty()) {
                            val DevLimErr = DeviceLimitException((e as? WebServiceException)?.status ?: 0,
                                    userId, e.message ?: "")
                            continuation.resumeWithException(DevLimErr)
                        } else {
                            val AuthErr = AuthenticationException(e.message, e.message)
                            continuation.resumeWithException(AuthErr)
                        }
                        // Tracking runs after the continuation has resumed; it records a failed
                        // subscription login using the provisional flag of the fragment from
                        // getLoginFragment.
                        TrackingUtilities.trackLogin((getLoginFragment() as C1LoginFragment).provisional, AbstractTracker.LoginMethod.Subscription, false)
                    }

                    override fun onSuccess(status: ApiResponseStatus, getSessionResponse: C1ConnectorSessionResponse) {
                        // Login succeeded
                        val ssoId = connector.getUserId()
                        // C1 state is stored and the call resumes with true only when the connector
                        // reports a non-empty user id; otherwise it resumes with false.
                        if (ssoId != "") {
                            val trackingId = connector.getTrackingId()
                            val globalSesionid = connector.getUserModel().sessionId
                            val sessionServiceId = connector.getUserModel().sessionServiceId
                            val gender = getSessionResponse.session.masterdata.gender
                            c1Pref.c1SsoId = ssoId
                            c1Pref.c1GlobalSessionId = globalSesionid
                            c1Pref.c1TrackingId = trackingId
                            c1Pref.c1SessionServiceId = sessionServiceId
                            // Salutations "Herr" and "Frau" and English values map to "male" or
                            // "female"; any other value, including null, is stored as "unknown".
                            when (gender) {
                                "Herr" -> c1Pref.c1Gender = "male"
                                "Frau" -> c1Pref.c1Gender = "female"
                                "male" -> c1Pref.c1Gender = "male"
                                "female" -> c1Pref.c1Gender = "female"
                                else -> c1Pref.c1Gender = "unknown"
                            }
                            c1Pref.c1MeterUserStatus = getSessionResponse.session.user.state
                            c1Pref.c1MeterStatus = getSessionResponse.session.masterdata.state

                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }

                        // These tracking calls sit outside the if, so a successful login is
                        // tracked even when the call resumes with false.
                        TrackingUtilities.trackLogin((getLoginFragment() as C1LoginFragment).provisional, AbstractTracker.LoginMethod.Subscription, true)
                        TrackingUtilities.userLoginChanged()
                        // The groups request is sent after the continuation has already resumed,
                        // so the caller does not wait for it and c1UserGroups is updated later.
                        // The list alternates type and action, so one group with type "t" and
                        // action "a" is stored as "[t, a]". Cancel, failure or a null response
                        // leave the previous value.
                        connector.getMatchingUserGroupActionsForUser(WebService.ActionType.ALL, "", object: WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> {
                            override fun onSuccess(status: ApiResponseStatus?, getMatchingUserGroupsResponse: C1ConnectorMatchingUserGroupsResponse?) {
                                val c1Groups = mutableListOf<String>()
                                if (getMatchingUserGroupsResponse != null) {
                                    getMatchingUserGroupsResponse.action_groups.forEach {
                                        c1Groups.add(it.type)
                                        c1Groups.add(it.action)
                                    }
                                    c1Pref.c1UserGroups = c1Groups.toString()
                                }
                            }

                            override fun onCancel() { }

                            override fun onFailure(e: Exception?) { }
                        })

                    }

                })
            } else {
                continuation.resume(false)
            }
        }
    }

    /**
     * Any global session the connector still holds is terminated before a new one is created. The
     * value returned is createServiceSession's Boolean. It is Unit when a PreferencesException is
     * caught after the temporary session ends. Other exceptions propagate to the caller.
     */
    suspend fun createLoginTicket(email: String?, password: String?): Any {
        val connector = CustomC1Connector.getInstance()
        val prevGlobalSeid: String? = connector?.getUserModel()?.sessionId
        if (!prevGlobalSeid.isNullOrEmpty()) {
            // This runs on the caller's dispatcher, before the switch to IO below.
            C1Tools().validateAndTerminateSerssion(prevGlobalSeid)
        }

        return withContext(Dispatchers.IO) {
            try {
                // The login ticket step is skipped when there is no connector; the later steps
                // then resume with "" or false.
                connector?.let { createLoginTicket(it) }
                val userId = createGlabalSesson(email, password)
                // A false result from the service ticket step does not stop the chain; only an
                // exception does.
                createServiceTicket()
                createServiceSession(userId)
            } catch (e: PreferencesException) {
                terminateTempSession()
                Unit
            }
        }
    }
}
