/*
 * Static helpers that look up the "reader_preferences" file on every call and read or write one
 * typed key. Int values are applied asynchronously, while String values are committed
 * synchronously.
 */
package com.velrotor.reader.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrotor.reader.base.ContextHolder;

/**
 * Static access to the app's settings store ("reader_preferences", the one the settings screen
 * uses) for code that has no injected preferences.
 */
public final class ReaderPreferenceUtilities {

    private ReaderPreferenceUtilities() {
    }

    /**
     * Looking the file up each time is cheap, because Context.getSharedPreferences returns the
     * same cached instance for a name within the process.
     */
    private static SharedPreferences preferences() {
        return ContextHolder.Companion.getInstance().getContext()
                .getSharedPreferences(ReaderPreferences.APP_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getPreferencesInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void applyPreferenceValue(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getPreferencesString(String key) {
        return getPreferencesString(key, null);
    }

    public static String getPreferencesString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void setPreferenceValue(String key, String value) {
        // Unlike apply, commit blocks the calling thread until the value is written to disk.
        preferences().edit().putString(key, value).commit();
    }

    public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}
