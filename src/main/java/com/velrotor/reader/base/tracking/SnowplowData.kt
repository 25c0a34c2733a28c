/*
 * Body of the snowplow key, in which Gson fills each nested config class by matching JSON keys to
 * property names.
 */
package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

@Keep
data class SnowplowData(
    val namespace: String,
    val networkConfiguration: NetworkConfiguration,
    val trackerConfiguration: TrackerConfiguration,
    val sessionConfiguration: SessionConfiguration,
    val igluSchemas: IgluSchemas,
    val cmpId: String
)
