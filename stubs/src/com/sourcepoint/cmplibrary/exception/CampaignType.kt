// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.exception

enum class CampaignType {
    /**
     * Only GDPR in this stub; Sourcepoint's CampaignType also has CCPA.
     */
    GDPR
}
