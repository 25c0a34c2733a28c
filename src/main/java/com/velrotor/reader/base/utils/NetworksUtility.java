/*
 * Answers connectivity questions using the app-wide context from ContextHolder, so no method needs
 * a Context argument. The live checks all go through activeNetwork, which asks the
 * ConnectivityManager for the active network on every call. Nothing is cached, so each result
 * reflects the moment of the call. getConnectionTypeAvailableTerminal looks only at hardware
 * features, not at any current connection.
 */
package com.velrotor.reader.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.velrotor.reader.base.ContextHolder;

/**
 * Static checks of the device's network connection.
 */
public final class NetworksUtility {

    private NetworksUtility() {
        // Static Helper class
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = activeNetwork();
        // An active network alone is not enough; it must also report itself connected, so a
        // network that is still connecting yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean noNetworkAvailable() {
        return !isNetworkAvailable();
    }

    /**
     * The type of the active network ({@link ConnectivityManager#TYPE_MOBILE} is 0), or -1 when
     * there is none.
     */
    public static int getConnectionType() {
        NetworkInfo networkInfo = activeNetwork();
        return networkInfo != null ? networkInfo.getType() : -1;
    }

    /**
     * The kind of internet connection the device can have: mobile data where it has telephony,
     * else Wi-Fi where it has Wi-Fi, else unknown.
     */
    public static TypeInternetConnection getConnectionTypeAvailableTerminal() {
        PackageManager packageManager = context().getPackageManager();
        // Telephony wins over Wi-Fi: a phone with both features reports mobile data, whatever it
        // is using right now.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return TypeInternetConnection.TYPE_MOBILE_DATA;
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            return TypeInternetConnection.TYPE_WIFI;
        }
        return TypeInternetConnection.TYPE_INTERNET_UNKNOWN;
    }

    @Nullable
    private static NetworkInfo activeNetwork() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as no active network, so callers get
        // false or -1 instead of a crash.
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    private static Context context() {
        return ContextHolder.Companion.getInstance().getContext();
    }
}
