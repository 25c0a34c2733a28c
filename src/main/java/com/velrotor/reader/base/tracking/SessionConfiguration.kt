package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

/**
 * Gson fills these from the remote config by matching field names.
 */
@Keep
data class SessionConfiguration(
    // how long until a new session is started when the app goes into the background
    val backgroundTimeout: Long,
    // how long until a new session is started when the app is in the foreground
    val foregroundTimeout: Long
)
