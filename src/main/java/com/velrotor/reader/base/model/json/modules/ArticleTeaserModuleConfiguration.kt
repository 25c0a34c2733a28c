/*
 * Holds settings for an article teaser module; @JsonClass has Moshi generate its adapter, and
 * absent flags default to false and the teaser limit to 10.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleTeaserModuleConfiguration(
    @Json(name = "excludeNarratedArticles") val excludeNarratedArticles: Boolean = false,
    @Json(name = "excludeNonNarratedArticles") val excludeNonNarratedArticles: Boolean = false,
    @Json(name = "titles") val titles: List<String>?,
    @Json(name = "teaserLimit") val teaserLimit: Int = 10
) : ModuleItemConfiguration()
