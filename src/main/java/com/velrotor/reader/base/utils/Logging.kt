/*
 * Kotlin wrappers over L. A String source is used as the tag; any other source gives its simple
 * class name, or the full name when that is empty, as for anonymous classes.
 */
package com.velrotor.reader.base.utils

/**
 * Logging for Kotlin code: the tag is the source itself when it is a String, else the simple name
 * of its class. Debug messages follow [L.isLog], errors are always logged.
 */
object Logging {

    fun debug(source: Any, message: String?) {
        L.d(tag(source), message)
    }

    fun error(source: Any, message: String?, throwable: Throwable? = null) {
        L.e(tag(source), message, throwable)
    }

    private fun tag(source: Any): String =
        source as? String ?: source.javaClass.simpleName.ifEmpty { source.javaClass.name }
}
