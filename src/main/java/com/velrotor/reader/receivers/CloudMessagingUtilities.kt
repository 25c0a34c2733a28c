/*
 * Talks to the content server's push endpoints with OkHttp. register and unregister read the
 * stored id, return at once when there is none, and otherwise post from an IO coroutine;
 * sendRegisterNotification posts on the caller's thread. Every post sends the same form:
 * registration id, device id, platform, and the "push_titles" preference as it is at send time, so
 * changed titles reach the server only with another register call. Failures are only logged.
 */
package com.velrotor.reader.receivers

import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.network.OkHttpFactory
import com.velrotor.reader.base.preferences.PROPERTY_REG_ID
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.User

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.FormBody
import okhttp3.Request

/**
 * Push messages: keeps the device's push registration id and registers it, with the titles the
 * user wants to be notified about ("push_titles"), with the content server, or removes it there.
 */
object CloudMessagingUtilities {

    private const val TAG = "CloudMessaging"
    private const val PUSH_TITLES = "push_titles"
    private const val REGISTER = "api/push/register"
    private const val UNREGISTER = "api/push/unregister"

    /**
     * The push registration id stored for this device, or null when the device has none yet.
     */
    fun getRegistrationId(): String? =
        ReaderPreferenceUtilities.getPreferencesString(PROPERTY_REG_ID, "").takeIf { !it.isNullOrEmpty() }

    /**
     * Registers the device's id and push titles with the content server (in the background).
     */
    fun register() {
        // Without a stored id nothing is sent, for instance before the first onNewToken.
        val registrationId = getRegistrationId() ?: return
        // Each call uses a new scope that no lifecycle owns, so the request finishes even after
        // the screen that started it is gone.
        CoroutineScope(Dispatchers.IO).launch { sendRegisterNotification(registrationId) }
    }

    /**
     * Removes the device's registration from the content server (in the background).
     */
    fun unregister() {
        val registrationId = getRegistrationId() ?: return
        CoroutineScope(Dispatchers.IO).launch { post(UNREGISTER, registrationId) }
    }

    /**
     * Blocking: sends the registration id with the current push titles.
     */
    fun sendRegisterNotification(registrationId: String) {
        // execute() blocks until the response arrives, so this must not run on the main thread,
        // where Android forbids network calls.
        post(REGISTER, registrationId)
    }

    private fun post(endpoint: String, registrationId: String) {
        // When the "push_titles" preference is missing, the titles field is sent empty.
        val body = FormBody.Builder()
            .add("registration_id", registrationId)
            .add("device_id", User.getDeviceId())
            .add("platform", "android")
            .add("titles", ReaderPreferenceUtilities.getPreferencesString(PUSH_TITLES, "") ?: "")
            .build()
        // The base URL resource is used as a plain prefix, so it needs a trailing slash before the
        // endpoint path.
        val url = Application.getVR().getString(R.string.content_server_base_url) + endpoint
        try {
            // use closes the response in every case; a non-success code is logged as a warning and
            // an IOException as an error.
            OkHttpFactory.getClient().newCall(Request.Builder().url(url).post(body).build()).execute().use {
                if (!it.isSuccessful) L.w(TAG, "$endpoint failed: ${it.code}")
            }
        } catch (e: IOException) {
            L.e(TAG, "$endpoint failed", e)
        }
    }
}
