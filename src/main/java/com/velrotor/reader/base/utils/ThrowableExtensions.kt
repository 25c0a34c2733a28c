/*
 * Hands a throwable and its message to L.e, tagged by class.
 */
package com.velrotor.reader.base.utils

/**
 * Logs this exception as an error, tagged with the simple name of [source].
 */
fun Throwable.log(source: Class<*>) {
    L.e(source.simpleName, message, this)
}
