// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.model.exposed

import com.sourcepoint.cmplibrary.model.MessageLanguage

/** The app's consent settings, built with the config { } DSL. */
data class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage?,
    val campaigns: List<SpCampaign>
)
