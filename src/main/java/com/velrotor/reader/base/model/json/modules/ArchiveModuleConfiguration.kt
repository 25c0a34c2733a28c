package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * archive shows the date picker that loads older issues; maximumDays is the number of issues asked
 * for per load. A missing key takes the default shown, an explicit null fails parsing.
 */
@JsonClass(generateAdapter = true)
data class ArchiveModuleConfiguration(
    @Json(name = "archive") val archive: Boolean = false,
    @Json(name = "maximumDays") val maximumDays: Int = 14
) : ModuleItemConfiguration()
