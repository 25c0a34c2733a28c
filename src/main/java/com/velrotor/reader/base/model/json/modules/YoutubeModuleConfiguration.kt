/*
 * Declares the YouTube module configuration, read from the JSON key limit, which defaults to five.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YoutubeModuleConfiguration(
  @Json(name = "limit") val limit: Int = 5
) : ModuleItemConfiguration()
