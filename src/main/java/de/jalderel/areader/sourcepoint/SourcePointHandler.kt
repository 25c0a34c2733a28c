/*
 * Drives the Sourcepoint consent flow for one activity and turns the resulting GDPR consent into
 * tracking settings. The consent library is built lazily from a config read from app resources. It
 * is created by the first call to loadSpMessage, loadSpPM or disposeSpMessage. For every flavor
 * except "ommain", a C1 tracking id is passed as the auth id. The library reports back through the
 * inner LocalClient, which shows and removes consent views and, on consent ready, enables or
 * disables trackers based on the Firebase vendor grant. If the calling activity implements
 * SpCallbackHandler, it is told when consent is ready or an error occurred.
 */
package de.jalderel.areader.sourcepoint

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
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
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
import com.velrotor.reader.ui.c1.CustomC1Connector

import de.nnn.areader.R
import de.jalderel.areader.tracker.CeleraOneTracker

import dk.velrotor.news_modules.SourcePointHelper

import org.json.JSONObject

@Keep
class SourcePointHandler(private val callingActivity: Activity) {
    private val TAG = SourcePointHandler::class.java.simpleName
    private val appResources: AppResources = ContextHolder.getInstance().appResources

    /**
     * These values are read at construction and used by sourcePointConfig below, so they must stay
     * declared above it: property initializers run in source order, and moving them down would
     * hand the config nulls.
     */
    var targetingValue = appResources.getString(R.string.sourcepoint_targeting_value)
    var pmid = appResources.getString(R.string.sourcepoint_pm_id)

    /**
     * This block runs on first access, after the constructor has finished, so sourcePointConfig,
     * declared further down, is already set when it is read here.
     */
    private val spConsentLib: SpConsentLib by spConsentLibLazy {
        activity = callingActivity
        spClient = LocalClient()
        spConfig = sourcePointConfig
        // Only flavors other than "ommain" attach an auth id, the same split that loadSpMessage
        // uses.
        if ((ContextHolder.getInstance().appResources.getString(R.string.flavor_name)) != "ommain")
            authId = getAuthId()
    }

    private var spCallbackHandler: SpCallbackHandler? = null

    /**
     * Callbacks reach the activity only if it implements SpCallbackHandler; otherwise the field
     * stays null and the ?. calls in LocalClient do nothing.
     */
    init {
        if (callingActivity is SpCallbackHandler) {
            spCallbackHandler = callingActivity
        }
    }

    /**
     * Returns the cached C1 tracking id. If that id is null or empty, it asks CustomC1Connector
     * for one and stores the outcome in C1Preferences. The stored value may still be null or empty
     * when no connector instance exists.
     */
    private fun getAuthId(): String? {
        var authID = C1Preferences.instance().c1TrackingId
        if (authID.equals("") || authID == null) {
            val customC1Connector = CustomC1Connector.getInstance()
            if (customC1Connector != null) {
                authID = customC1Connector.trackingId
            }
            C1Preferences.instance().c1TrackingId = authID
        }
        return authID
    }

    /**
     * Targets the GDPR campaign with the targeting parameter app=targetingValue, passes pmid to
     * the campaign and requests messages in German.
     */
    private val sourcePointConfig = config {
        accountId = appResources.getInteger(R.integer.sourcepoint_account_id)
        propertyId = appResources.getInteger(R.integer.sourcepoint_property_id)
        propertyName = appResources.getString(R.string.sourcepoint_property_name)
        messLanguage = MessageLanguage.GERMAN
        +SpCampaign(
            CampaignType.GDPR,
            listOf(
                TargetingParam("app", targetingValue)
            ),
            pmid
        )
    }

    /**
     * Asks the library to load the consent message, with the auth id for flavors other than
     * "ommain"; the results arrive through LocalClient's callbacks.
     */
    fun loadSpMessage() {
        if ((ContextHolder.getInstance().appResources.getString(R.string.flavor_name)) != "ommain")
            spConsentLib.loadMessage(getAuthId())
        else
            spConsentLib.loadMessage()
    }

    /**
     * Opens the GDPR privacy manager, reading the id from resources directly rather than from the
     * mutable pmid field.
     */
    fun loadSpPM() {
        spConsentLib.loadPrivacyManager(
            appResources.getString(R.string.sourcepoint_pm_id),
            CampaignType.GDPR
        )
    }

    /**
     * Because the delegate is lazy, calling this before any load would create the library only to
     * dispose it.
     */
    fun disposeSpMessage() {
        spConsentLib.dispose()
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * Implemented by the calling activity to learn when the consent flow ends, either with consent
     * ready or with an error.
     */
    interface SpCallbackHandler {
        fun onSpError()
        fun onSpConsentReady()
    }

    /**
     * Being an inner class, it reads the handler's resources, targetingValue and spConsentLib
     * directly.
     */
    inner class LocalClient : SpClient {
        /**
         * Tracking counts as granted only when the GDPR grants contain the Firebase vendor key and
         * that entry's granted flag is true. A missing gdpr section, a missing key or a false flag
         * all leave grant false.
         */
        override fun onConsentReady(consent: SPConsents) {
            val trackingEnabled = AppPrefs.instance().trackingEnabled
            val gMap =
                consent.gdpr?.consent?.grants // maps a vendor id to its purpose grants
            var grant = false
            // Stores the consents so that SourcePointWebActivity can later preload them into its
            // web view.
            SourcePointHelper.setSpConsents(consent)
            if (gMap != null && gMap.containsKey(appResources.getString(R.string.sourcepoint_vendor_firebase))) {
                val gConsent: GDPRPurposeGrants? =
                    gMap[appResources.getString(R.string.sourcepoint_vendor_firebase)]
                if (gConsent != null && gConsent.granted) {
                    grant = true
                    if (targetingValue != null) {
                        SnowPlowTrackingUtilities.setupSnowPlowTracker(
                            callingActivity.applicationContext,
                            targetingValue
                        )
                    }
                    L.i(
                        "SnowPlowTrackingUtilities",
                        "called SnowPlowTrackingUtilities from areader/MhnSourcePointUtilities"
                    )
                }
            }
            // Trackers are rebuilt only when the result differs from the stored setting. For
            // example, if the stored setting is true and there is no Firebase grant, grant is
            // false, so false is saved. Every tracker except CeleraOneTracker is then disabled,
            // and the list is cleared and set up again.
            if (grant != trackingEnabled) {
                AppPrefs.instance().trackingEnabled = grant
                for (tracker in TrackingUtilities.getTrackers()) {
                    if (tracker !is CeleraOneTracker) {
                        tracker.enableTracking(false)
                    }
                }
                TrackingUtilities.clear()
                TrackingUtilities.setupTrackers(callingActivity.applicationContext)
                if (targetingValue != null) {
                    L.i(
                        "SnowPlowTrackingUtilities",
                        "called SnowPlowTrackingUtilities from MhnSourcePointUtilities"
                    )
                    SnowPlowTrackingUtilities.setupSnowPlowTracker(
                        callingActivity.applicationContext,
                        targetingValue
                    )
                }
            }
            // This runs on every consent ready, whether or not the tracking setting changed.
            spCallbackHandler?.onSpConsentReady()
        }

        /**
         * Returns the action unchanged, so the library carries out what the user chose.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Log.i(getTAG(), "ActionType: " + consentAction.actionType.toString())
            return consentAction
        }

        /**
         * Logs the error, adding a separate message line when one exists, then reports the failure
         * to the activity.
         */
        override fun onError(error: Throwable) {
            if (error.message != null) {
                L.e(getTAG(), "Something went wrong error message: " + error.message)
                L.e(getTAG(), "Something went wrong: $error")
            } else {
                L.e(getTAG(), "Something went wrong: $error")
            }
            spCallbackHandler?.onSpError()
        }

        @Deprecated("onMessageReady callback will be removed in favor of onUIReady. Currently this callback is disabled.")
        override fun onMessageReady(message: JSONObject) {
            // Deprecated. To see this callback
            // events use onUIReady
        }

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
            // not used yet
        }

        override fun onNoIntentActivitiesFound(url: String) {
            // Here you'll receive all the deeplinks
            // that you're unable to manage
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            // do nothing
        }

        /**
         * Takes down the view that onUIReady put on screen.
         */
        override fun onUIFinished(view: View) {
            spConsentLib.removeView(view)
            // called when either the MessageUI or PMUI has finished
        }

        override fun onUIReady(view: View) {
            spConsentLib.showView(view)
            // called every time a view takes the screen
        }
    }
}
