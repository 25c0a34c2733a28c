// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.remoting;

public enum C1ConnectorSessionMode {
    UNDEFINED
}
