/*
 * Holds three schema strings that Gson fills by matching JSON keys.
 */
package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

@Keep
data class IgluSchemas(
    val nozmhn_user: String,
    val nozmhn_epaper_data: String,
    val nozmhn_epaper_article_pageview: String
)
