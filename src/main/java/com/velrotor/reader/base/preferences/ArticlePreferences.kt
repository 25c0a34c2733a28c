/*
 * Store name and keys for article dark mode and font size.
 */
package com.velrotor.reader.base.preferences

internal const val ARTICLE_PREFERENCES = "article_preferences"
internal const val ARTICLE_DARKMODE = "article_darkmode"
internal const val ARTICLE_FONTSIZE = "article_fontsize"
