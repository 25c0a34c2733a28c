/*
 * A data class for info button settings; its generated equals and hashCode ignore the inherited
 * extra map.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoButtonConfiguration(
        @Json(name = "shortcutToTabbarType") val shortcutToTabbarType: String?,
        @Json(name = "icon") val icon: String?
) : ExtraConfigurationItem()
