// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.model.exposed

/** The user's consents; gdpr is null when the app runs no GDPR campaign. */
data class SPConsents(val gdpr: SPGDPRConsent? = null)

/**
 * This GDPRConsent holds only grants; Sourcepoint's also carries euconsent and tcData.
 */
data class SPGDPRConsent(val consent: GDPRConsent)

/** GDPR consent: vendor id -> grants of that vendor. */
data class GDPRConsent(val grants: Map<String, GDPRPurposeGrants>)

/** Whether a vendor is granted, and which of its purposes (purpose id -> granted). */
data class GDPRPurposeGrants(
    val granted: Boolean = false,
    val purposeGrants: Map<String, Boolean> = emptyMap()
)
