// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.remoting;

public final class WebService {
    private WebService() {}

    /** Which user-group actions to ask for. */
    public enum ActionType {
        ALL
    }
}
