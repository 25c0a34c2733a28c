// Stand-in for the Snowplow Android tracker v2+ API (analytics; only the old 1.x API is served): a small working replacement.
package com.snowplowanalytics.snowplow

import android.content.Context
import android.util.Log
import com.snowplowanalytics.snowplow.configuration.Configuration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.event.AbstractEvent
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.LogLevel
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

object Snowplow {
    /** Builds a tracker that posts to the network configuration's collector. */
    @JvmStatic
    fun createTracker(
        context: Context,
        namespace: String,
        network: NetworkConfiguration,
        vararg configurations: Configuration
    ): TrackerController = Tracker(
        namespace,
        network,
        configurations.filterIsInstance<TrackerConfiguration>().firstOrNull() ?: TrackerConfiguration(context.packageName),
        configurations.filterIsInstance<SessionConfiguration>().firstOrNull()
    )
}

/**
 * Posts each event as one Snowplow payload_data JSON to `<endpoint>/com.snowplowanalytics.snowplow/tp2` on
 * OkHttp's threads. With the session context on, a client_session context is added; a new session starts when
 * the last event is older than the foreground timeout.
 */
private class Tracker(
    private val namespace: String,
    network: NetworkConfiguration,
    private val config: TrackerConfiguration,
    session: SessionConfiguration?
) : TrackerController {
    /**
     * Every event is POSTed to the tp2 path whatever the configured method, unlike the Snowplow
     * tracker, which sends GET requests to its /i path when set to GET.
     */
    private val url = network.endpoint.trimEnd('/') + "/com.snowplowanalytics.snowplow/tp2"
    private val client = OkHttpClient()
    private val sessionTimeoutMs = session?.foregroundTimeout?.convert(TimeUnit.MILLISECONDS) ?: TimeUnit.MINUTES.toMillis(30)
    /**
     * A new id is drawn for each tracker, unlike the Snowplow tracker, which keeps the session
     * user id across app launches.
     */
    private val userId = UUID.randomUUID().toString()
    private var sessionId: String? = null
    private var previousSessionId: String? = null
    private var sessionIndex = 0
    private var lastEventAt = 0L

    override fun track(event: AbstractEvent): UUID {
        val eventId = UUID.randomUUID()
        val now = System.currentTimeMillis()
        val contexts = event.customContexts.map { it.toJson() }.toMutableList()
        if (config.sessionContext) contexts.add(sessionContext(now))
        val payload = JSONObject()
            .put("e", "ue")
            .put("eid", eventId.toString())
            .put("dtm", now.toString())
            .put("stm", now.toString())
            .put("tv", "andr-stand-in")
            .put("tna", namespace)
            .put("aid", config.appId)
            .put("p", config.devicePlatform.value)
            .put("ue_pr", SelfDescribingJson(UNSTRUCT_EVENT, event.eventData.toJson()).toJson().toString())
            .put("co", SelfDescribingJson(CONTEXTS, JSONArray(contexts)).toJson().toString())
        val body = SelfDescribingJson(PAYLOAD_DATA, JSONArray().put(payload)).toJson().toString()
        val request = Request.Builder().url(url).post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        // Each event is sent in its own request and is dropped if sending fails, unlike the
        // Snowplow tracker, which stores events and sends them in batches with retries.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (config.logLevel == LogLevel.VERBOSE) Log.v(TAG, "event $eventId not sent: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                if (config.logLevel == LogLevel.VERBOSE) Log.v(TAG, "event $eventId sent: ${response.code}")
            }
        })
        return eventId
    }

    @Synchronized
    private fun sessionContext(now: Long): JSONObject {
        if (sessionId == null || now - lastEventAt > sessionTimeoutMs) {
            previousSessionId = sessionId
            sessionId = UUID.randomUUID().toString()
            sessionIndex++
        }
        lastEventAt = now
        return SelfDescribingJson(
            CLIENT_SESSION,
            mapOf(
                "userId" to userId,
                "sessionId" to sessionId,
                "sessionIndex" to sessionIndex,
                "previousSessionId" to previousSessionId,
                "storageMechanism" to "LOCAL_STORAGE"
            )
        ).toJson()
    }

    companion object {
        const val TAG = "Snowplow"
        const val PAYLOAD_DATA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4"
        const val UNSTRUCT_EVENT = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
        const val CONTEXTS = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
        const val CLIENT_SESSION = "iglu:com.snowplowanalytics.snowplow/client_session/jsonschema/1-0-1"
    }
}
