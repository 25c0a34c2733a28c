/*
 * Top-level JSON shape, whose single snowplow key holds SnowplowData.
 */
package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

@Keep
data class SnowPlowCSConfigDataClass(
    val snowplow: SnowplowData
)
