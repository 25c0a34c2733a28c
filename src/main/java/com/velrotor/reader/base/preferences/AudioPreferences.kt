/*
 * Keeps the play queue as one JSON array string of {media_id, source} objects. Every read parses
 * the whole string, and every change rebuilds and rewrites it, so the queue exists only in that
 * stored string.
 */
package com.velrotor.reader.base.preferences

import android.content.Context

import com.velrotor.reader.base.model.AudioTrackingSource

import org.json.JSONArray
import org.json.JSONObject

/**
 * Audio settings and the play queue: the media ids to play in order, each with the place it was
 * queued from.
 */
class AudioPreferences(context: Context) : Preferences(context, "audio_preferences") {

    private var storedQueue by key("play_queue", "[]")

    val playQueue: List<Pair<String, AudioTrackingSource?>>
        get() {
            val array = JSONArray(storedQueue)
            return (0 until array.length()).map { index ->
                val item = array.getJSONObject(index)
                // A source stored as "" or under a name no AudioTrackingSource value has reads as
                // null instead of failing.
                val source = item.optString(SOURCE, "").ifEmpty { null }?.let { name ->
                    AudioTrackingSource.values().firstOrNull { it.name == name }
                }
                item.getString(MEDIA_ID) to source
            }
        }

    /**
     * Queues [mediaId] at the end, or first when [first]; an id already queued moves to the new place.
     */
    fun addItemToPlayQueue(mediaId: String, source: AudioTrackingSource, first: Boolean) {
        // Example: with the queue [a, b, c], adding b first gives [b, a, c]; adding it last gives
        // [a, c, b].
        val queue = playQueue.filter { it.first != mediaId }.toMutableList()
        val entry = mediaId to source
        if (first) queue.add(0, entry) else queue.add(entry)
        store(queue)
    }

    fun removeItemFromPlayQueue(mediaId: String) {
        store(playQueue.filter { it.first != mediaId })
    }

    private fun store(queue: List<Pair<String, AudioTrackingSource?>>) {
        val array = JSONArray()
        queue.forEach { (mediaId, source) ->
            array.put(JSONObject().put(MEDIA_ID, mediaId).put(SOURCE, source?.name ?: ""))
        }
        storedQueue = array.toString()
    }

    private companion object {
        const val MEDIA_ID = "media_id"
        const val SOURCE = "source"
    }
}
