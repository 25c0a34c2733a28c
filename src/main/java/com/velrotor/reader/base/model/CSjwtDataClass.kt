/*
 * Carries the claims of a decoded JSON Web Token payload, filled by Gson from the JSON keys given
 * in each @SerializedName; every field is nullable with a null default, so an absent claim stays
 * null.
 */
package com.velrotor.reader.base.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CSjwtDataClass(
    @Expose
    @SerializedName("iss")
    val iss: String? = null,

    @Expose
    @SerializedName("sub")
    val sub: String? = null,

    @Expose
    @SerializedName("aud")
    val aud: String? = null,

    @Expose
    @SerializedName("login_timestamp")
    val login_timestamp: Long? = null,

    @Expose
    @SerializedName("given_name")
    val given_name: String? = null,

    @Expose
    @SerializedName("family_name")
    val family_name: String? = null,

    @Expose
    @SerializedName("email")
    val email: String? = null,

    @Expose
    @SerializedName("exp")
    val exp: Long? = null,

    @Expose
    @SerializedName("iat")
    val iat: Long? = null,

    @Expose
    @SerializedName("jti")
    val jti: String? = null,

    @Expose
    @SerializedName("passwordType")
    val passwordType: String? = null,

    @Expose
    @SerializedName("r")
    val r: Boolean? = null
)
