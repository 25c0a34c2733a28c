/*
 * Describes an external purchase link and web view for JSON; webviewHeight falls back to 120 when
 * the key is absent.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ExposeExternalBuyConfiguration(
        @Json(name = "link") val link: String?,
        @Json(name = "webviewUrl") val webviewUrl: String?,
        @Json(name = "webviewHeight") val webviewHeight: Int = 120
) : ExtraConfigurationItem()
