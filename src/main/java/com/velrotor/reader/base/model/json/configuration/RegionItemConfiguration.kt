/*
 * Holds one region entry read from JSON, where @Json maps keys such as "image_url" to imageURL and
 * "title" to regionTitle; every property is nullable, so the adapter gives null for a missing key,
 * and extra is set apart from the constructor.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionItemConfiguration(
    @Json(name = "id")
    val id: Int?,

    @Json(name = "image_url")
    val imageURL: String?,

    @Json(name = "title")
    val regionTitle: String?,

    @Json(name = "titles")
    val listOfTitles: List<String>?,

    @Json(name = "webViewUrl")
    val webViewUrl: String?,

    @Json(name = "audio")
    val audio: AudioConfiguration?,

    @Json(name = "newestIssueMode")
    val newestIssueMode: String?,

    @Json(name = "backgroundColor")
    val backgroundColor: String?,

    @Json(name = "exposeExternalBuy")
    val exposeExternalBuy: ExposeExternalBuyConfiguration?,
) : ExtraConfigurationItem()
