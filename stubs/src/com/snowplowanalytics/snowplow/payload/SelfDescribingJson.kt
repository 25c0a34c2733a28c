// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.payload

import org.json.JSONObject

/** Data with the Iglu schema that describes it. */
class SelfDescribingJson(val schema: String, val data: Any?) {
    fun toJson(): JSONObject = JSONObject().put("schema", schema).put("data", JSONObject.wrap(data) ?: JSONObject.NULL)
}
