/*
 * Keeps override values in three concurrent maps, one per resource kind, so setters and getters
 * can run on different threads. Nothing is persisted; the overrides vanish with the process.
 */
package com.velrotor.reader.base.utils

import android.app.Application

import java.util.concurrent.ConcurrentHashMap

/**
 * Resource values replaced at run time (from the downloaded configuration or the debug settings),
 * keyed by resource id. [com.velrotor.reader.base.AppResources] consults them before the packaged
 * resources. They live as long as the process.
 */
class VolatileResources(application: Application) {

    /**
     * ConcurrentHashMap rejects null values, which is why each setter removes the entry instead of
     * storing null.
     */
    private val strings = ConcurrentHashMap<Int, String>()
    private val booleans = ConcurrentHashMap<Int, Boolean>()
    private val integers = ConcurrentHashMap<Int, Int>()

    /** The replacement of string resource [id], or null if it has none. */
    fun getString(id: Int): String? = strings[id]

    /** Replaces string resource [id]; null removes the replacement. */
    fun setString(id: Int, value: String?) {
        // Setting a value again replaces the previous one; removing an id that has no entry does
        // nothing.
        if (value == null) strings.remove(id) else strings[id] = value
    }

    /** The replacement of boolean resource [id], or null if it has none. */
    fun getBoolean(id: Int): Boolean? = booleans[id]

    /** Replaces boolean resource [id]; null removes the replacement. */
    fun setBoolean(id: Int, value: Boolean?) {
        if (value == null) booleans.remove(id) else booleans[id] = value
    }

    /** The replacement of integer resource [id], or null if it has none. */
    fun getInteger(id: Int): Int? = integers[id]

    /** Replaces integer resource [id]; null removes the replacement. */
    fun setInteger(id: Int, value: Int?) {
        if (value == null) integers.remove(id) else integers[id] = value
    }
}
