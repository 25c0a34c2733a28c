// Stand-in for the Sourcepoint CMP library (consent service whose servers cannot be reached; no registry serves it).
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

/** The app's side of the consent library: every event of a message or privacy-manager run. */
interface SpClient {
    fun onUIReady(view: View)
    fun onUIFinished(view: View)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    @Deprecated("onMessageReady callback will be removed in favor of onUIReady. Currently this callback is disabled.")
    fun onMessageReady(message: JSONObject)
    fun onError(error: Throwable)
    fun onConsentReady(consent: SPConsents)
    fun onSpFinished(sPConsents: SPConsents)
    fun onNoIntentActivitiesFound(url: String)
}
