// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary.creation

import android.app.Activity
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.SpConsentLibImpl
import com.sourcepoint.cmplibrary.model.exposed.SpConfig

/** Receiver of the spConsentLibLazy { } DSL: activity, client and config are required. */
class SpCmpBuilder {
    var activity: Activity? = null
    var spClient: SpClient? = null
    var spConfig: SpConfig? = null
    var authId: String? = null

    fun build(): SpConsentLib = SpConsentLibImpl(
        checkNotNull(activity) { "activity missing" },
        checkNotNull(spClient) { "spClient missing" },
        checkNotNull(spConfig) { "spConfig missing" }
    )
}
