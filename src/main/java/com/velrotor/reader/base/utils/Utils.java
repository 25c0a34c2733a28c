/*
 * Static helpers that close resources at the end of a try/finally block or on an error path.
 */
package com.velrotor.reader.base.utils;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Response;

/**
 * Static helpers for closing resources.
 */
public final class Utils {

    private Utils() {
        // Static Helper class
    }

    /**
     * Closes the closeable, if any, ignoring an IOException.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is swallowed; unchecked exceptions still reach the
                // caller.
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Closes the response and its body, if any.
     */
    public static void closeResponse(@Nullable Response response) {
        if (response != null) {
            response.close();
        }
    }
}
