package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is absent. Because validate is nullable, an explicit JSON null
 * stays null instead of becoming false.
 */
@JsonClass(generateAdapter = true)
class WebviewModuleConfiguration(

    /**
     * Whether the article webview should disable caching
     */
    @Json(name = "disableCache")
    val disableCache: Boolean = false,

    /**
     * Whether the article webview should be hardware accelerated
     */
    @Json(name = "hardwareAccelerated")
    val hardwareAccelerated: Boolean = true,

    /**
     * Whether to open the url in an internal webview or in another app, default is internal
     */
    @Json(name = "openInternally")
    val openInternally: Boolean = true,

    /**
     * Url to be opened in a webview
     */
    @Json(name = "url")
    val url: String?,

    /**
     * Whether validation is enabled, default is false
     */
    @Json(name = "validate")
    val validate : Boolean? = false

) : ModuleItemConfiguration()
