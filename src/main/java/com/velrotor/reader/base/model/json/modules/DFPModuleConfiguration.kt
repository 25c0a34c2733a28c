/*
 * Holds one module's ad settings as read from JSON by Moshi; every property is nullable, so a
 * missing key becomes null instead of failing the parse.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's adapter at build time, and extending ModuleItemConfiguration lets
 * it be used wherever that type is expected.
 */
@JsonClass(generateAdapter = true)
data class DFPModuleConfiguration(
    @Json(name = "adHeight") val adHeight: Int?,
    @Json(name = "adUnitId") val adUnitId: String?,
    @Json(name = "adWidth") val adWidth: Int?,
    @Json(name = "issue") val issue: String?,
    @Json(name = "templateId") val templateId: String?,
    @Json(name = "titleKeys") val titleKeys: List<String>?,
    @Json(name = "titleValues") val titleValues: List<String>?,
    @Json(name = "dfpTargetingKeys") val dfpTargetingKeys: List<String>?,
    @Json(name = "dfpTargetingValues") val dfpTargetingValues: List<String>?,
) : ModuleItemConfiguration()
