package com.velrotor.reader.base.utils

import java.util.Locale

/**
 * String helpers for display texts and search requests.
 */
object StringHelper {

    /**
     * [text] with its first letter in upper case ("" stays "").
     */
    @JvmStatic
    fun upperCaseFirstLetter(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /**
     * The language of search requests: the device's language as an ISO 639 code, e.g. "de".
     */
    @JvmStatic
    fun getSearchLanguage(): String = Locale.getDefault().language
}
