/*
 * Lets Kotlin and Java code loop over the objects of a JSONArray with a plain Iterator.
 */
package com.velrotor.reader.base.model.config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Helpers for walking org.json structures of the app configuration.
 */
object JSONHelper {

    /**
     * Iterates the objects of a JSON array in order; an element that is not an object throws
     * JSONException when it is reached.
     */
    @JvmStatic
    fun iterator(array: JSONArray): Iterator<JSONObject> = object : Iterator<JSONObject> {
        private var index = 0

        // Reads the array length on each call, so the iterator sees the array as it is at that
        // moment.
        override fun hasNext(): Boolean = index < array.length()

        override fun next(): JSONObject {
            if (!hasNext()) throw NoSuchElementException()
            return array.getJSONObject(index++)
        }
    }
}
