// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.network.HttpMethod

/** The collector: an endpoint without scheme gets https. */
class NetworkConfiguration(endpoint: String, val method: HttpMethod) : Configuration {
    val endpoint: String = if (endpoint.contains("://")) endpoint else "https://$endpoint"
}
