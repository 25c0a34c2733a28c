package com.velrotor.reader.base.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * An issue that a newer provisional replaces; its local download is deleted once the replacement
 * has started downloading.
 */
@JsonClass(generateAdapter = true)
data class ProvisionalReplace(
    @Json(name = "customer") val customer: String,
    @Json(name = "catalog") val catalog: Int
) : Serializable
