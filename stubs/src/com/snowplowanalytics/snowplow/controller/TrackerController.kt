// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.event.AbstractEvent
import java.util.UUID

interface TrackerController {
    /** Sends the event to the collector in the background; returns the event id. */
    fun track(event: AbstractEvent): UUID
}
