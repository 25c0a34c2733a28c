package com.velrotor.reader.base.authenticate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of authenticate.php for one catalog: whether access is granted, the server's error and
 * reason when it is not, and the user data for the logged-in user.
 */
@JsonClass(generateAdapter = true)
data class AuthenticateResponse(
    @Json(name = "access_granted") val accessGranted: Boolean,
    @Json(name = "error") val error: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "reason") val reason: String? = null,
    @Json(name = "user_data") val userData: Map<String, Any?>? = null
)
