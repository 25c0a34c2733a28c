// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.datamodel.responses;

/** The device was registered for a service under the connector's tracking id; callers read nothing from it. */
public final class C1ConnectorTrackingIdResponse {
}
