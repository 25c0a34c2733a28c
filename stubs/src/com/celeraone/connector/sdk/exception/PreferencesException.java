// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.exception;

/** The connector's stored state could not be read or written. */
public class PreferencesException extends Exception {
    public PreferencesException(String message) {
        super(message);
    }
}
