// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.tracker

/** VERBOSE logs every sent event and its answer. */
enum class LogLevel {
    /**
     * Only VERBOSE in this stub; Snowplow's LogLevel also has OFF, ERROR and DEBUG.
     */
    VERBOSE
}
