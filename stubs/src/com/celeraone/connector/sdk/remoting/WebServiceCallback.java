// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.remoting;

/** Receives the outcome of one connector call: exactly one of the three methods is called. */
public interface WebServiceCallback<T> {
    void onSuccess(ApiResponseStatus status, T result);

    void onFailure(Exception error);

    void onCancel();
}
