/*
 * Declares ArchiveTeaserModuleConfiguration, a ModuleItemConfiguration holding years and
 * deviation_days as nullable strings, with a Moshi-generated adapter.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class ArchiveTeaserModuleConfiguration(
    @Json(name = "years")
    public val years: String?,
    @Json(name = "deviation_days")
    public val deviationDays: String?
) : ModuleItemConfiguration()
