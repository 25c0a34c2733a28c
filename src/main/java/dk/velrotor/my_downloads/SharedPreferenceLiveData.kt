/*
 * Bridges one boolean key of SharedPreferences to LiveData observers. It uses a change listener
 * that is registered only while the LiveData has active observers.
 */
package dk.velrotor.my_downloads

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * A boolean preference as LiveData: it emits the stored value when it becomes active and again
 * whenever the key changes.
 */
fun SharedPreferences.booleanLiveData(key: String, defValue: Boolean): LiveData<Boolean> =
    SharedPreferenceBooleanLiveData(this, key, defValue)

private class SharedPreferenceBooleanLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defValue: Boolean
) : LiveData<Boolean>() {

    // SharedPreferences keeps its listeners weakly, so the listener is held here.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey ->
        if (changedKey == key) {
            // Change callbacks arrive on the main thread, where value may be set directly.
            value = sharedPreferences.getBoolean(key, defValue)
        }
    }

    override fun onActive() {
        super.onActive()
        // Reading the value before registering means a change made while inactive still reaches
        // observers when they become active.
        value = preferences.getBoolean(key, defValue)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }
}
