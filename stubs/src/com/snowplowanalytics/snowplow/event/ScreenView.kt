// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import java.util.UUID

/** A screen shown to the user, sent with the mobile screen_view schema. */
class ScreenView @JvmOverloads constructor(val name: String, val screenId: UUID = UUID.randomUUID()) : AbstractEvent() {
    override val eventData: SelfDescribingJson
        get() = SelfDescribingJson(
            "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0",
            mapOf("name" to name, "id" to screenId.toString())
        )
}
