// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

/** An event: its self-describing data plus the contexts the app attaches. */
abstract class AbstractEvent {
    val customContexts: MutableList<SelfDescribingJson> = ArrayList()

    abstract val eventData: SelfDescribingJson
}
