/*
 * Holds the endpoint and method strings that are read from the remote config.
 */
package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

@Keep
data class NetworkConfiguration(
    val endpoint: String, val method: String
)
