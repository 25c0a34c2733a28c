/*
 * Configuration for a bookmarks module whose JSON object holds one required string, "title".
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarksModuleConfiguration(
    @Json(name = "title") val title: String
) : ModuleItemConfiguration()
