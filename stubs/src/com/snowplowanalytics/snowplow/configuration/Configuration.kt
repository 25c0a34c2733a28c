// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow.configuration

/** One part of a tracker's setup, handed to Snowplow.createTracker. */
interface Configuration
