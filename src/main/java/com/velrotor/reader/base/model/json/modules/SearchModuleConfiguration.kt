/*
 * Search module settings; extraTitlesToSearch is read from the extra_titles key and defaults to
 * null.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchModuleConfiguration(
        @Json(name = "extra_titles") val extraTitlesToSearch: List<String>? = null
) : ModuleItemConfiguration()
