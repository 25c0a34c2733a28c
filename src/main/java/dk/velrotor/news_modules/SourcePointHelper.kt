package dk.velrotor.news_modules

import com.sourcepoint.cmplibrary.model.exposed.SPConsents

// A helper object holding the latest SourcePoint consents
object SourcePointHelper {
    /**
     * Latest consent from onConsentReady; null until the first one arrives.
     */
    var spConsents: SPConsents? = null
        @JvmName("spConsentsValue") get
        @JvmName("spConsentsValue") set

    fun getSpConsents(): SPConsents? = spConsents

    fun setSpConsents(consents: SPConsents?) {
        spConsents = consents
    }
}
