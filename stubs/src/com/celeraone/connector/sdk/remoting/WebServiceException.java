// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.remoting;

/** A refused request: the HTTP-like status the service answered with and its message. */
public class WebServiceException extends Exception {
    private final int status;

    public WebServiceException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "WebServiceException{status=" + status + ", message=" + getMessage() + "}";
    }
}
