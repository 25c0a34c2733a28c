// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.remoting;

/** Status of a successful answer. */
public final class ApiResponseStatus {
    private final int status;

    public ApiResponseStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ApiResponseStatus{status=" + status + "}";
    }
}
