// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.datamodel.responses;

/** A service ticket was issued (a service session can now be created); callers read nothing from it. */
public final class C1ConnectorGetServiceTicketResponse {
}
