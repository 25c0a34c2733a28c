// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SPGDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.SpConfig

/**
 * The stand-in shows no message: loading a message or the privacy manager reports, posted on the main
 * looper, that consent is ready (onConsentReady, then onSpFinished). Nothing is granted until a test
 * calls [grantVendor]; the consents carry a GDPR part only when the config has a GDPR campaign. Consent is
 * not kept per user, so an auth id changes nothing.
 */
class SpConsentLibImpl(
    private val activity: Activity,
    private val spClient: SpClient,
    private val spConfig: SpConfig
) : SpConsentLib {

    private val handler = Handler(Looper.getMainLooper())
    @Volatile private var disposed = false

    override fun loadMessage() = reportConsents()

    override fun loadMessage(authId: String?) = reportConsents()

    /**
     * Both arguments are ignored here, while Sourcepoint opens the privacy manager with this id
     * for this campaign.
     */
    override fun loadPrivacyManager(pmId: String, campaignType: CampaignType) = reportConsents()

    override fun showView(view: View) {
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(view)
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun dispose() {
        disposed = true
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Nothing is fetched and nothing fails, so onError is never called here, unlike Sourcepoint,
     * which reports failures through onError.
     */
    private fun reportConsents() {
        val gdpr = if (spConfig.campaigns.any { it.campaignType == CampaignType.GDPR }) {
            SPGDPRConsent(GDPRConsent(synchronized(grants) { HashMap(grants) }))
        } else null
        val consents = SPConsents(gdpr)
        handler.post {
            if (!disposed) {
                spClient.onConsentReady(consents)
                spClient.onSpFinished(consents)
            }
        }
    }

    companion object {
        private val grants = HashMap<String, GDPRPurposeGrants>()

        /** Test-only: the user grants this vendor and these of its purposes. */
        @JvmStatic
        fun grantVendor(vendorId: String, vararg purposeIds: String) {
            synchronized(grants) { grants[vendorId] = GDPRPurposeGrants(true, purposeIds.associateWith { true }) }
        }

        /** Test-only: withdraws every grant. */
        @JvmStatic
        fun revokeAll() {
            synchronized(grants) { grants.clear() }
        }
    }
}
