// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.util.TimeMeasure

/** A session ends after this long without events (the stand-in applies the foreground timeout). */
class SessionConfiguration(val foregroundTimeout: TimeMeasure, val backgroundTimeout: TimeMeasure) : Configuration
