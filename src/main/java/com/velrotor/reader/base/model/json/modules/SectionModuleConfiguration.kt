/*
 * Holds a module's configuration from JSON: two flags that default to true when their keys are
 * absent, and a nullable list of titles.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SectionModuleConfiguration(
    @Json(name = "disableAutoHide") val disableAutoHide: Boolean = true,
    @Json(name = "showFirstSection") val showFirstSection: Boolean = true,
    @Json(name = "titles") val titles: List<String>?
): ModuleItemConfiguration()
