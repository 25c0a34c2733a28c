// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.util.extensions

import android.webkit.WebView
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

/** Hands the app's consents to the page in this WebView (a "sp.loadConsent" message), so it does not ask again. */
fun WebView.preloadConsent(consents: SPConsents) {
    val grants = JSONObject()
    consents.gdpr?.consent?.grants?.forEach { (vendorId, vendor) ->
        grants.put(vendorId, JSONObject().put("vendorGrant", vendor.granted).put("purposeGrants", JSONObject(vendor.purposeGrants)))
    }
    val consent = JSONObject().put("gdpr", JSONObject().put("grants", grants))
    evaluateJavascript("window.postMessage({name: 'sp.loadConsent', consent: $consent}, '*');", null)
}
