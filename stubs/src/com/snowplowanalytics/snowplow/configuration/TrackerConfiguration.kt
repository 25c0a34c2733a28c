// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import com.snowplowanalytics.snowplow.tracker.LogLevel

/**
 * The tracker's settings, set fluently. The stand-in uses appId, devicePlatform, logLevel and sessionContext;
 * it does no automatic tracking and adds no other context, so the remaining flags are only kept.
 */
class TrackerConfiguration(val appId: String) : Configuration {
    var sessionContext = true
    var geoLocationContext = false
    var platformContext = true
    var lifecycleAutotracking = false
    var screenViewAutotracking = true
    var screenContext = true
    var applicationContext = true
    var exceptionAutotracking = true
    var installAutotracking = true
    var logLevel: LogLevel? = null
    var devicePlatform = DevicePlatform.Mobile
    var diagnosticAutotracking = false
    var userAnonymisation = false

    fun sessionContext(value: Boolean) = apply { sessionContext = value }
    fun geoLocationContext(value: Boolean) = apply { geoLocationContext = value }
    fun platformContext(value: Boolean) = apply { platformContext = value }
    fun lifecycleAutotracking(value: Boolean) = apply { lifecycleAutotracking = value }
    fun screenViewAutotracking(value: Boolean) = apply { screenViewAutotracking = value }
    fun screenContext(value: Boolean) = apply { screenContext = value }
    fun applicationContext(value: Boolean) = apply { applicationContext = value }
    fun exceptionAutotracking(value: Boolean) = apply { exceptionAutotracking = value }
    fun installAutotracking(value: Boolean) = apply { installAutotracking = value }
    fun logLevel(value: LogLevel) = apply { logLevel = value }
    fun devicePlatform(value: DevicePlatform) = apply { devicePlatform = value }
    fun diagnosticAutotracking(value: Boolean) = apply { diagnosticAutotracking = value }
    fun userAnonymisation(value: Boolean) = apply { userAnonymisation = value }
}
