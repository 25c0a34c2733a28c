package com.velrotor.reader.base.authenticate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of validate_user.php: whether the stored credentials give access, and the user data the
 * server keeps for them (access token and the like).
 */
@JsonClass(generateAdapter = true)
data class ValidateUserResponse(
    @Json(name = "access_granted") val accessGranted: Boolean,
    @Json(name = "message") val message: String? = null,
    @Json(name = "user_data") val userData: Map<String, Any?>? = null
)
