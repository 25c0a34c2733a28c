/*
 * Carries one module entry read from JSON: an application id, plus a drawable string and an image
 * URL string for a button on phone, tablet landscape and tablet portrait, all nullable.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppSwitchModuleConfiguration(
        @Json(name = "applicationId") val applicationId: String?,
        @Json(name = "drawableForButtonImage_phone") val drawableForButtonImage_phone: String?,
        @Json(name = "drawableForButtonImage_tablet_landscape") val drawableForButtonImage_tablet_landscape: String?,
        @Json(name = "drawableForButtonImage_tablet_portrait") val drawableForButtonImage_tablet_portrait: String?,
        @Json(name = "urlForButtonImage_phone") val urlForButtonImage_phone: String?,
        @Json(name = "urlForButtonImage_tablet_landscape") val urlForButtonImage_tablet_landscape: String?,
        @Json(name = "urlForButtonImage_tablet_portrait") val urlForButtonImage_tablet_portrait: String?) : ModuleItemConfiguration()
