// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.model.exposed

import com.sourcepoint.cmplibrary.exception.CampaignType

/** A consent campaign the app runs, with its targeting and privacy-manager id. */
data class SpCampaign(
    val campaignType: CampaignType,
    val targetingParams: List<TargetingParam> = emptyList(),
    val groupPmId: String? = null
)
