// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.tracker

/** The platform sent with each event ("p"). */
enum class DevicePlatform(val value: String) {
    /**
     * Only Mobile in this stub; Snowplow's DevicePlatform also has Web, Desktop and other
     * platforms.
     */
    Mobile("mob")
}
