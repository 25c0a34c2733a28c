// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.logging;

import android.util.Log;

import com.celeraone.connector.sdk.model.C1LogSettings;
import com.celeraone.connector.sdk.model.C1LogTarget;

/** The connector's log, governed by the settings of the last started log session (logcat only). */
public final class C1Logger {
    private static final String TAG = "C1Connector";
    private static volatile C1LogSettings settings;

    private C1Logger() {}

    public static void setSettings(C1LogSettings logSettings) {
        settings = logSettings;
    }

    public static void error(String message) {
        C1LogSettings current = settings;
        if (current != null && current.logs(C1LogTarget.C1LogLevel.ERROR)) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
