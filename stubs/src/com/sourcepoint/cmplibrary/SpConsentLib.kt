// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.exception.CampaignType

/** Runs consent messages and the privacy manager and reports the outcome to the app's [SpClient]. */
interface SpConsentLib {
    fun loadMessage()
    fun loadMessage(authId: String?)
    fun loadPrivacyManager(pmId: String, campaignType: CampaignType)
    fun showView(view: View)
    fun removeView(view: View)
    fun dispose()
}
