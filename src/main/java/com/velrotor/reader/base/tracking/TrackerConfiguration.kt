/*
 * Holds the settings for a Snowplow tracker: an app id, an optional platform and log level, and
 * switches for attached contexts and automatic event tracking.
 */
package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

import com.snowplowanalytics.snowplow.tracker.DevicePlatform
import com.snowplowanalytics.snowplow.tracker.LogLevel

@Keep
data class TrackerConfiguration(
    val appId: String,
    val devicePlatform: DevicePlatform?,
    val logLevel: LogLevel?,
    val sessionContext: Boolean,
    val applicationContext: Boolean,
    val platformContext: Boolean,
    val geoLocationContext: Boolean,
    val screenContext: Boolean,
    val screenViewAutotracking: Boolean,
    val lifecycleAutotracking: Boolean,
    val installAutotracking: Boolean,
    val exceptionAutotracking: Boolean,
    val diagnosticAutotracking: Boolean,
)
