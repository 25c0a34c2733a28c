/*
 * Subclasses declare properties with "by key(name, default)". Each access goes through read or
 * write, which choose the SharedPreferences getter or putter from the runtime type of the default
 * or of the value. Nothing is cached in the object, so every access goes to SharedPreferences.
 */
package com.velrotor.reader.base.preferences

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the app's preference stores: wraps the SharedPreferences file [name] and hands out
 * property delegates that read and write one key each, typed by their default value.
 */
abstract class Preferences(context: Context, name: String) {

    protected val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A delegate for the key [name]; an unset key reads as [default]. Supported types are those
     * of SharedPreferences (String, Boolean, Int, Long, Float); a null default means a String.
     * Writing null removes the key.
     */
    protected fun <T> key(name: String, default: T): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            override fun getValue(thisRef: Any, property: KProperty<*>): T = read(name, default)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = write(name, value)
        }

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(name: String, default: T): T = when (default) {
        // Only null and the five supported types reach a getter; for example, key("count", 0)
        // takes the Int branch. A key written as one type and read as another makes
        // SharedPreferences throw ClassCastException.
        null -> preferences.getString(name, null)
        is String -> preferences.getString(name, default)
        is Boolean -> preferences.getBoolean(name, default)
        is Int -> preferences.getInt(name, default)
        is Long -> preferences.getLong(name, default)
        is Float -> preferences.getFloat(name, default)
        else -> throw IllegalArgumentException("Unsupported preference type for $name")
    } as T

    private fun <T> write(name: String, value: T) {
        val editor = preferences.edit()
        when (value) {
            // Once the key is removed, the next read returns the delegate's default again.
            null -> editor.remove(name)
            is String -> editor.putString(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $name")
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after the set already sees the new value.
        editor.apply()
    }
}
