// Stand-in for the CeleraOne connector SDK (sign-in, paywall and tracking service; no registry serves it).
package com.celeraone.connector.sdk.datamodel.responses;

/** A login ticket was issued (a global session can now be created); callers read nothing from it. */
public final class C1ConnectorGetLoginTicketResponse {
}
