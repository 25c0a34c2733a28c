/*
 * Connects an Activity to the Sourcepoint consent library so it can show the GDPR consent message
 * or privacy manager, and turns the resulting consent into the app's tracking setup. The campaign
 * config is built from app resources when the object is constructed. The consent library itself is
 * only created on the first call to load, open the privacy manager, or dispose. When consent
 * arrives, LocalClient reads the grant for one configured vendor and stores the consents in
 * SourcePointHelper. If the tracking preference changed, it rebuilds the trackers, then notifies
 * the calling activity if that activity implements SpCallbackHandler.
 */
package dk.velrotor.news_modules

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpCampaign
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.preferences.C1Preferences
import com.velrotor.reader.base.tracking.SnowPlowTrackingUtilities
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.L
import org.json.JSONObject

// Class to handle all SourcePoint tasks (consent handling)

@Keep
class SourcePointHandler(private val callingActivity: Activity) {

    val TAG = SourcePointHandler::class.java.simpleName
    /**
     * Callbacks to the calling activity. Both run after the consent handling in LocalClient has
     * finished.
     */
    interface SpCallbackHandler {
        fun onSpError()
        fun onSpConsentReady()
    }

    private var spCallbackHandler: SpCallbackHandler? = null
    private val appResources: AppResources = ContextHolder.getInstance().appResources
    /**
     * targetingValue and pmid must be declared before sourcePointConfig, because the config block
     * reads them while the object is being initialised. Changing either of them later does not
     * change the campaign that was already built.
     */
    var targetingValue: String = appResources.getString(R.string.sourcepoint_targeting_value)
    var pmid: String = appResources.getString(R.string.sourcepoint_pm_id)

    // SourcePoint stuff
    private val sourcePointConfig = config {
        accountId = appResources.getInteger(R.integer.sourcepoint_account_id)
        propertyId = appResources.getInteger(R.integer.sourcepoint_property_id)
        propertyName = appResources.getString(R.string.sourcepoint_property_name)
        messLanguage = MessageLanguage.GERMAN
        +SpCampaign(
            CampaignType.GDPR,
            listOf(TargetingParam("app", targetingValue)),
            pmid
        )
    }

    /**
     * The delegate builds the library on first access, so this block does not run until one of the
     * public methods is called.
     */
    private val spConsentLib: SpConsentLib by spConsentLibLazy {
        activity = callingActivity
        spClient = LocalClient()
        spConfig = sourcePointConfig

        // Set authId unless the flavor is "ommain"
        if (ContextHolder.getInstance().appResources.getString(dk.velrotor.webview.R.string.flavor_name) != "ommain") {
            // For any flavor other than "ommain", the library is created with the tracking id from
            // getAuthId as authId.
            authId = getAuthId()
        }
    }

    /**
     * Callbacks are only delivered if the calling activity implements SpCallbackHandler. Otherwise
     * spCallbackHandler stays null and errors or consent events reach no one.
     */
    init {
        if (callingActivity is SpCallbackHandler) {
            spCallbackHandler = callingActivity
        }
    }

    fun loadSpMessage() {
        if (ContextHolder.getInstance().appResources.getString(dk.velrotor.webview.R.string.flavor_name) != "ommain") {
            spConsentLib.loadMessage(getAuthId())
        } else {
            spConsentLib.loadMessage()
        }
    }

    fun loadSpPM() {
        spConsentLib.loadPrivacyManager(
            appResources.getString(R.string.sourcepoint_pm_id), CampaignType.GDPR
        )
    }

    // This handles the gdpr consent status when the sp message exits
    inner class LocalClient : SpClient {
        /**
         * Example: trackingEnabled is true and the vendor key is missing from the grants. newState
         * stays false, so the preference is set to false and the trackers are cleared and set up
         * again. If the vendor is granted and the preference is already true, only the first
         * SnowPlow setup runs.
         */
        override fun onConsentReady(consent: SPConsents) {
            val appPreferences = AppPrefs.instance()
            val currentState = appPreferences.trackingEnabled
            var newState = false

            // Determine true/false state of current tracking enabled consent
            val ht = consent.gdpr?.consent?.grants
            // The consents are stored before the grants are checked, so SourcePointHelper holds
            // every delivered consent, even one with no GDPR data.
            SourcePointHelper.spConsents = consent
            val tai = appResources.getString(R.string.sourcepoint_vendor_firebase)
            if (null != ht) {
                if (ht.containsKey(tai)) {
                    val gdprPurposeGrants = ht[tai]
                    if (gdprPurposeGrants != null) {
                        // Only this vendor's granted flag decides newState. Any missing step along
                        // the way (no GDPR data, no grants, no entry) leaves it false.
                        newState = gdprPurposeGrants.granted
                        if (newState) {
                            // Update SnowPlowTracker
                            targetingValue?.let {
                                SnowPlowTrackingUtilities.setupSnowPlowTracker(
                                    callingActivity.applicationContext, it
                                )
                            }
                            L.i(
                                "SnowPlowTrackingUtilities",
                                "called SnowPlowTrackingUtilities from areader/MhnSourcePointUtilities"
                            )
                        }
                    }
                }
            }

            // If trackingEnabled state has changed, reset trackers accordingly
            if (newState != currentState) {
                // The new preference is written before the trackers are cleared and set up again.
                appPreferences.trackingEnabled = newState
                for (tracker in TrackingUtilities.getTrackers()) {
                }
                // Clear old trackers
                TrackingUtilities.clear()
                // Setup (and update) trackers
                TrackingUtilities.setupTrackers(callingActivity.applicationContext)

                // Update SnowPlowTracker
                targetingValue?.let {
                    L.i(
                        "SnowPlowTrackingUtilities",
                        "called SnowPlowTrackingUtilities from MhnSourcePointUtilities"
                    )
                    SnowPlowTrackingUtilities.setupSnowPlowTracker(
                        callingActivity.applicationContext, it
                    )
                }

            }
            // This runs last, so the activity is notified only after the preference and trackers
            // have been updated.
            spCallbackHandler?.onSpConsentReady()
        }

        @Deprecated("onMessageReady callback will be removed in favor of onUIReady. Currently this callback is disabled.")
        override fun onMessageReady(message: JSONObject) {
        }

        override fun onSpFinished(sPConsents: SPConsents) {

        }

        /**
         * Returning the action unchanged lets the library carry out the user's choice as it is.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Log.i(TAG, "ActionType: " + consentAction.actionType)
            return consentAction
        }

        /**
         * The whole throwable is logged when it has no message. The activity is then notified in
         * either case.
         */
        override fun onError(error: Throwable) {
            if (error.message != null) {
                L.e(TAG, "Something went wrong: " + error.message)
            } else {
                L.e(TAG, "Something went wrong: $error")
            }
            spCallbackHandler?.onSpError()
        }

        override fun onNoIntentActivitiesFound(url: String) {

        }

        /**
         * The library adds and removes the message view through these two callbacks.
         */
        override fun onUIFinished(view: View) {
            spConsentLib.removeView(view)
        }

        override fun onUIReady(view: View) {
            spConsentLib.showView(view)
        }

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {

        }
    }

    /**
     * Returns the stored tracking id as it is, including an empty or null value.
     */
    private fun getAuthId(): String? {
        val userId = C1Preferences.instance().c1TrackingId
        // The result of this comparison is not used
        userId.equals("")
        return userId
    }

    /**
     * This goes through the lazy delegate, so it builds the library if it has not been created
     * yet.
     */
    fun disposeSpMessage() {
        spConsentLib.dispose()
    }

}
