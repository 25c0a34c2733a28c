/*
 * Wraps the tab bar item list read from the JSON key "tabbar"; the list is declared non-null.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TabbarConfiguration(
    @Json(name = "tabbar")
    val tabbarItems: List<TabbarItemConfiguration>,
) : ExtraConfigurationItem()
