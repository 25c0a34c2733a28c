/*
 * Measures objects by Java-serializing them into memory and counting the bytes.
 */
package com.velrotor.reader.base.utils.android

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/**
 * Facts about objects as the Android system sees them.
 */
object SystemUtil {

    /**
     * The number of bytes [obj] takes when serialized, e.g. as an Intent extra.
     */
    @JvmStatic
    fun sizeof(obj: Any?): Int {
        val bytes = ByteArrayOutputStream()
        // use closes the stream first, which flushes buffered data, so the size includes
        // everything plus the stream header; an object that is not Serializable throws.
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        return bytes.size()
    }
}
