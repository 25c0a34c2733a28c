/*
 * Splits the token at dots, decodes the second part from URL-safe Base64 as UTF-8 text, and maps
 * that JSON onto CSjwtDataClass with Gson. Too few parts, bad Base64 or bad JSON all yield an
 * empty CSjwtDataClass instead of an exception.
 */
package com.velrotor.reader.base.utils

import android.util.Base64

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velrotor.reader.base.model.CSjwtDataClass

/**
 * Reads the claims of a JSON Web Token (without checking its signature).
 */
object DecodeJWT {

    /**
     * The claims of the token's payload; an empty [CSjwtDataClass] when [token] is not a JWT.
     */
    @JvmStatic
    fun decodeToken(token: String): CSjwtDataClass {
        val parts = token.split(".")
        if (parts.size < 2) return CSjwtDataClass()
        return try {
            val payload = String(
                Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP),
                Charsets.UTF_8
            )
            Gson().fromJson(payload, CSjwtDataClass::class.java) ?: CSjwtDataClass()
        } catch (e: IllegalArgumentException) {
            CSjwtDataClass()
        } catch (e: JsonParseException) {
            CSjwtDataClass()
        }
    }
}
