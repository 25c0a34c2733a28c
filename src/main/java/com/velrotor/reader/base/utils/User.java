/*
 * Static facade over the UserPreferences singleton for the signed-in user's account data.
 * Credentials, device id and the credentials flag come from dedicated preference getters. The id
 * fields, the display name and whatever an authentication response carries all go through one
 * key-value store via saveUserData and getUserDataValue. Every call fetches the singleton anew, so
 * nothing is cached here.
 */
package com.velrotor.reader.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrotor.reader.base.preferences.UserPreferences;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Static access to the signed-in user: credentials and device id, and the ids and data that the
 * authentication response gives, all kept in {@link UserPreferences}.
 */
public final class User {

    /** User id type of a user known only by this client (device). */
    public static final String CLIENT_TYPE = "client";

    /**
     * These keys share the user data store with the keys written by setUserData, so a response key
     * such as "user_id" goes into the same entry that getUserId reads.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_ID_TYPE = "user_id_type";
    private static final String USER_ID_DATA = "user_id_data";
    private static final String DISPLAY_NAME = "display_name";

    private User() {
        // Static Helper class
    }

    @Nullable
    public static String getUsername() {
        return preferences().getUsername();
    }

    @Nullable
    public static String getPassword() {
        return preferences().getPassword();
    }

    @NonNull
    public static String getDeviceId() {
        return preferences().getDeviceId();
    }

    public static boolean hasCredentials() {
        return preferences().getHasCredentials();
    }

    @Nullable
    public static String getUserId() {
        return preferences().getUserDataValue(USER_ID);
    }

    public static void setUserId(String userId) {
        preferences().saveUserData(USER_ID, userId);
    }

    public static void setUserIdType(String userIdType) {
        preferences().saveUserData(USER_ID_TYPE, userIdType);
    }

    public static void setUserIdData(String userIdData) {
        preferences().saveUserData(USER_ID_DATA, userIdData);
    }

    /** The name shown for the signed-in user in the menus. */
    public static void setDisplayName(String displayName) {
        preferences().saveUserData(DISPLAY_NAME, displayName);
    }

    /**
     * Stores each value of the user data of an authentication response under its key; null
     * stores nothing.
     */
    public static void setUserData(@Nullable JSONObject userData) {
        if (userData == null) {
            return;
        }
        // The singleton is fetched once for the whole loop rather than once per key.
        UserPreferences preferences = preferences();
        for (Iterator<String> keys = userData.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every key is written, even one with an empty value; optString turns numbers,
            // booleans and nested objects into their string form.
            preferences.saveUserData(key, userData.optString(key));
        }
    }

    private static UserPreferences preferences() {
        return UserPreferences.Companion.instance();
    }
}
