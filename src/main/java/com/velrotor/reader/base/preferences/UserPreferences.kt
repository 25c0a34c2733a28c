/*
 * Keeps each credential in its own key, and the per-user values of the authentication response in
 * one JSON object under user_data; hasCredentials checks both. clearCredentials removes everything
 * except the device id, so the installation keeps its id across a logout.
 */
package com.velrotor.reader.base.preferences

import android.content.Context

import com.velrotor.reader.base.ContextHolder

import java.util.UUID

import org.json.JSONObject

/**
 * Login state: the credentials the user entered or a deep link brought (username and password,
 * subscription number, voucher), the per-user data of the authentication response (access token
 * and the like) and the id of this installation.
 */
class UserPreferences private constructor(context: Context) : Preferences(context, "user_preferences") {

    var username by key<String?>("username", null)
    var password by key<String?>("password", null)
    var subscriptionNumber by key<String?>("subscription_number", null)
    private var storedVoucher by key<String?>("voucher", null)
    private var userData by key<String?>("user_data", null)
    /**
     * Read only through deviceId, which fills it on first access.
     */
    private var storedDeviceId by key<String?>("device_id", null)

    /** True when any way of logging in is stored: user and password, subscription number, voucher or access token. */
    val hasCredentials: Boolean
        get() = (!username.isNullOrEmpty() && !password.isNullOrEmpty()) ||
            !subscriptionNumber.isNullOrEmpty() ||
            !storedVoucher.isNullOrEmpty() ||
            !getUserDataValue("access_token").isNullOrEmpty()

    /** Generated once per installation. */
    val deviceId: String
        get() = storedDeviceId ?: UUID.randomUUID().toString().also { storedDeviceId = it }

    fun setVoucher(voucher: String) {
        storedVoucher = voucher
    }

    fun getVoucher(): String? = storedVoucher

    /**
     * optString turns a non-string value into its text. A missing or empty value reads as null,
     * and so does every key when no user data is stored.
     */
    fun getUserDataValue(key: String): String? =
        userData?.let { JSONObject(it).optString(key, "").ifEmpty { null } }

    fun saveUserData(key: String, value: String) {
        // Merges into the existing object: saving "access_token" twice keeps only the last value
        // and leaves the other keys intact.
        userData = JSONObject(userData ?: "{}").put(key, value).toString()
    }

    fun clearCredentials() {
        username = null
        password = null
        subscriptionNumber = null
        storedVoucher = null
        // Setting the delegates to null removes their keys from the file.
        userData = null
    }

    companion object {
        fun instance() = UserPreferences(ContextHolder.getInstance().context)
    }
}
