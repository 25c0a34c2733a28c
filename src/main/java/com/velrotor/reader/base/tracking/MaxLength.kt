package com.velrotor.reader.base.tracking

/**
 * Cuts a value to at most [length] characters, the longest string the tracking schemas accept
 * (255 unless the field says less).
 */
fun String.maxLength(length: Int = 255): String = take(length)
