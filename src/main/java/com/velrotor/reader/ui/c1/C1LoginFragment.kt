/*
 * Reacts to failed logins on the inherited login screen by choosing a dialog or a follow-up step
 * from the exception type. A device-limit failure with status 403 starts an asynchronous OkHttp
 * request for the user's sessions. parseData then reads the reply into a device list and message
 * texts, puts them in an Intent and opens DeviceLimitActivity. Other failures show AlertDialogs.
 * The provisional item is restored when the view is created.
 */
package com.velrotor.reader.ui.c1

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.celeraone.connector.sdk.remoting.WebServiceException
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticationException
import com.velrotor.reader.base.model.ProvisionalItem
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.login.StandardLoginFragment
import com.velrotor.reader.ui.exception.DeviceLimitException
import com.velrotor.reader.utilities.ActivityUtility

import de.nnn.areader.R
import de.jalderel.areader.data.ExtraDevice
import de.jalderel.areader.ui.devicelimit.DeviceLimitActivity

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

class C1LoginFragment : StandardLoginFragment() {

    /**
     * Compared with DeviceLimitException.status in onFailedLogin; device-limit failures with any
     * other status get no reaction.
     */
    val EXCEPTION_STATUS_DEVICELIMIT = 403

    /**
     * Builds a themed alert from the fragment's context with one confirm button that only
     * dismisses, so it is meant for use while the fragment is attached.
     */
    private fun showDialog(text: String, title: String) {

        val builder = AlertDialog.Builder(context,
            com.velrotor.reader.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        with(builder)
        {
            setTitle(title)
            setMessage(text)
            setPositiveButton(
                android.R.string.yes,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            show()
        }
    }

    /** Get all logged-in sessions of a certain user */
    fun getUserSessions(activity: Activity,userid: String) {

        // Reads the service id and base URL from resources, appends userid and serviceid as query
        // parameters and enqueues a GET; with userid 42 and service id 7 the query becomes
        // userid=42&serviceid=7.
        val appResources = ContextHolder.getInstance().getAppResources()
        val serviceId = appResources.getString(R.string.celera_one_service_id)
        L.d("C1","getUserSessions start ")

        val client = OkHttpClient()

        val baseurl = appResources.getString(R.string.device_limit_base_url)
        // toHttpUrlOrNull returns null for text that is not an http or https URL, and the !! then
        // throws NullPointerException before any request is sent.
        val HTTP_URL = baseurl.toString().toHttpUrlOrNull()!!.newBuilder()
        HTTP_URL.addQueryParameter("userid",userid)
        HTTP_URL.addQueryParameter("serviceid", serviceId)
        val finalurl = HTTP_URL.build().toString()
        L.d("C1","getUserSessions url $finalurl")
        val request = Request.Builder()
            .url(finalurl)
            .build()

        // enqueue returns at once and OkHttp calls back on a background thread, which is why the
        // failure dialog is posted through runOnUiThread.
        client.newCall(request).enqueue(object: Callback {

            override fun onFailure(call: Call, e: IOException) {
                L.d("C1","getUserSessions "+ e.message.toString())
                activity.runOnUiThread {
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(e.message)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read whole and may be null; a JSONException from parseData is only
                // logged, so a malformed reply shows the user nothing.
                val data = response.body?.string()
                try {
                    parseData(activity, data)
                } catch (e: JSONException) {
                    L.d("C1", "getUserSessions invalid response " + e.message.toString())
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mainView = super.onCreateView(inflater, container, savedInstanceState)


        val errorMessage = ActivityUtility.get(requireActivity().intent,
            savedInstanceState,
            "error_login_key",
            "")
        if (errorMessage.isNotEmpty()) {
        }

        // The nullable cast lets a missing entry leave provisional null; a stored value of another
        // type would throw ClassCastException.
        provisional = ActivityUtility.get(activity?.intent, savedInstanceState,
            "loginbuy.provisional_key") as ProvisionalItem?


        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Checks the types in this order: DeviceLimitException, WebServiceException,
     * AuthenticationException, then any other Exception; a null reason or a Throwable that is not
     * an Exception gets no dialog.
     */
    override fun onFailedLogin(reason: Throwable?) {
        if (reason is DeviceLimitException) {
            if (reason.status == EXCEPTION_STATUS_DEVICELIMIT) {

                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the failure arrives.
                val activity: Activity = requireActivity()
                getUserSessions(activity, reason.userid)
            }
        } else {
            if (reason is WebServiceException) {
                // A server message that contains the clock-deviation text gets a dialog asking the
                // user to set the date and time to automatic; any other message is shown as it is,
                // or empty when null.
                if (reason.message?.contains("Too big time deviation") == true) {
                    val text = "Ihre Anmeldung ist nicht möglich, da die Uhrzeit/Datumseinstellung an Ihrem Gerät nicht mit der Serverzeit übereinstimmt. Bitte stellen Sie Ihre Uhrzeit/Datum in den Geräte-Einstellungen auf „automatisch"
                    val title = "appResources.getString(com.velrotor.reader.R.string.error_logging_in)"
                    showDialog(text, title)
                } else {
                    showDialog(reason.message ?: "", "Fehler bei der Anmeldung")
                }
            } else {
                if (reason is AuthenticationException) {
                    val message = reason.message
                    // With a null message no dialog appears at all.
                    if (message != null) {
                        val builder = AlertDialog.Builder(context,
                            com.velrotor.reader.R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        with(builder)
                        {
                            setTitle("Kein Zugriff")
                            setMessage(message)
                            setPositiveButton(
                                android.R.string.yes,
                                DialogInterface.OnClickListener { dialog, _ ->
                                    // Store the entered credentials and close the login screen
                                    val userPreferences = UserPreferences.instance()
                                    // If an input field is null, the safe call yields null and
                                    // toString turns it into the text "null".
                                    userPreferences.password = passwordInput?.text.toString()
                                    userPreferences.username = usernameInput?.text.toString()
                                    dialog.dismiss()
                                    activity?.finish()
                                })
                            show()
                        }
                    }
                } else {
                    // Every remaining Exception is reported as a wrong username or password,
                    // whatever its cause.
                    if (reason is Exception) {
                        val errorTitle = "Fehler bei der Anmeldung"
                        val errorText = "Ihr Benutzername oder Passwort ist falsch."
                        showDialog(errorText, errorTitle)
                    }
                }
            }
        }
    }

    var provisional: ProvisionalItem? = null

    /**
     * A missing status, data, devices or messages key throws JSONException to the caller in
     * getUserSessions. An error status, matched case-insensitively, logs the first error's name
     * and returns without opening DeviceLimitActivity.
     */
    fun parseData(activity: Activity,jsonData: String?) {

        val devicelimitIntent = Intent(activity, DeviceLimitActivity::class.java)

        val jsonObject = JSONObject(jsonData)

        val status = jsonObject.getString("status")
        if (status.equals("error",true)) {
            val jsonError = jsonObject.getJSONArray("errors")
            if (jsonError.length() > 0) {
                val firstError = jsonError.getJSONObject(0)
                L.d("C1Login","getUserSessions reponce error "+ firstError.getString("name"))

            }
            else  {
                L.d("C1Login","getUserSessions reponce error ")
            }
            return
        }

        val devicelist = ArrayList<ExtraDevice>()
        val data = jsonObject.getJSONObject("data")
        val jsonMessages = data.getJSONArray("devices")
        val messages = data.getJSONObject("messages")

        // limit reached message
        try {
            // A missing key aborts the rest of this block and the exception is swallowed, but
            // extras already put stay in place: without deviceLoggedOut, HEADLINE, SUBLINE and
            // INFO are set and LOGGEDOUT is not.
            val messagesLimit = messages.getJSONObject("limitReached")
            val headline = messagesLimit.getString("headline")
            val subline = messagesLimit.getString("subline")
            val cta = messagesLimit.getJSONObject("cta")
            val text = cta.getString("text")
            val button = cta.getString("button")
            val link = cta.getString("link")

            devicelimitIntent.putExtra("HEADLINE",headline)
            devicelimitIntent.putExtra("SUBLINE",subline)
            devicelimitIntent.putExtra("INFO",text)

            // device logged-out message
            val messagesLoggedout = messages.getJSONObject("deviceLoggedOut")
            val headlineL = messagesLoggedout.getString("headline")
            val sublineL = messagesLimit.getString("subline")
            val ctaL = messagesLimit.getJSONObject("cta")
            val textL = ctaL.getString("text")
            val buttonL = ctaL.getString("button")
            val linkL = ctaL.getString("link")

            devicelimitIntent.putExtra("LOGGEDOUT",headlineL)


        } catch (e: JSONException) {
        }

        // Each device has its own try, so a device that lacks deviceName, sessions, deletable or
        // trackingId is skipped and the others are kept in array order.
        for (i in 0 until jsonMessages.length()) {
            try {
                val jsondevice = jsonMessages.getJSONObject(i)

                val deviceName = jsondevice.getString("deviceName")
                val sessions = jsondevice.getJSONArray("sessions")
                val delable = jsondevice.getBoolean("deletable")
                val trackingid = jsondevice.getString("trackingId")
                val list : ArrayList<String> = ArrayList()
                for (s in 0 until sessions.length()) {
                    list.add(sessions.get(s) as String)
                }
                L.d("C1","getUserSessions url " + deviceName)
                val device = ExtraDevice(trackingid,list, delable,deviceName)
                devicelist.add(device)
            } catch (e: JSONException) {
            }
        }
        // The activity starts even when no device was parsed, with an empty DEVICE_LIST, and it is
        // started from the OkHttp callback thread.
        devicelimitIntent.putExtra("DEVICE_LIST",devicelist)
        activity.startActivity(devicelimitIntent)
        L.d("C1", "getUserSessions " + jsonData)

    }
}
