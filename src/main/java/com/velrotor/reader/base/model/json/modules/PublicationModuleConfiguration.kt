/*
 * Holds a publication module's settings, read from JSON by a Moshi-generated adapter; a key
 * missing from the JSON takes the parameter's default, so a missing limit becomes 14.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key tagsCombinationMode fills tagsCombinationNode; only showDate, showTitle and
 * skipLatestPublication are var, so only they can change after parsing.
 */
@JsonClass(generateAdapter = true)
class PublicationModuleConfiguration (
    @Json(name = "archive") val archive: Boolean = false,
    @Json(name = "relatedDates") val relatedDates: String = "",
    @Json(name = "limit") val limit: Int = 14,
    @Json(name = "matchTags") val matchTags: String = "all",
    @Json(name = "mode") val mode: String = "titles",
    @Json(name = "useCustomItem") val useCustomItem: Boolean = false,
    @Json(name = "publicationClickShouldOpenPaper") val publicationClickShouldOpenPaper: Boolean = false,
    @Json(name = "showDate") var showDate: Boolean = false,
    @Json(name = "showTitle") var showTitle: Boolean = false,
    @Json(name = "skipLatestPublication") var skipLatestPublication: Boolean = false,
    @Json(name = "tags") val tags: String = "",
    @Json(name = "tagsCombinationMode") val tagsCombinationNode: String = "intersection",
    @Json(name = "titles") val titles: List<String>?)
    : ModuleItemConfiguration()
