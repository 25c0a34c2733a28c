/*
 * Holds a live-feed module's settings, all nullable and mapped from their @Json names, with
 * rss_url read into rssUrl; Moshi generates its adapter.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LiveFeedModuleConfiguration(
    @Json(name = "category") val category: String?,
    @Json(name = "disableImages") val disableImages: Boolean?,
    @Json(name = "openItemsExternally") val openItemsExternally: Boolean?,
    @Json(name = "rss_url") val rssUrl: String?,
    @Json(name = "shouldValidateUser") val shouldValidateUser: Boolean?
) : ModuleItemConfiguration()
