/*
 * Reaches into the application's singleton component by reflection: provided reads a named private
 * Provider field and calls get, and built calls a named private method that takes no arguments. A
 * name that doesn't match throws NoSuchFieldException or NoSuchMethodException. The result's cast
 * is unchecked, so a wrong type fails only where the value is used.
 */
package com.velrotor.reader.base.audio

import com.velrotor.reader.base.di.CoreEntryPoint

import dagger.hilt.android.EntryPointAccessors

import javax.inject.Provider

import org.robolectric.RuntimeEnvironment

/**
 * The singleton Hilt component of the real application under Robolectric, so audio tests get their
 * objects joined as the app joins them.
 */
object AppComponent {

    val entryPoint: CoreEntryPoint
        get() = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), CoreEntryPoint::class.java)

    /** What a provider field of the component gives, e.g. `podcastDaoHelperProvider`. */
    @Suppress("UNCHECKED_CAST")
    fun <T> provided(providerField: String): T {
        val component = entryPoint
        return (component.javaClass.getDeclaredField(providerField).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    /** An unscoped object the component builds with a private getter, e.g. `getAudioRepository`. */
    @Suppress("UNCHECKED_CAST")
    fun <T> built(getter: String): T {
        val component = entryPoint
        return component.javaClass.getDeclaredMethod(getter).apply { isAccessible = true }.invoke(component) as T
    }
}
