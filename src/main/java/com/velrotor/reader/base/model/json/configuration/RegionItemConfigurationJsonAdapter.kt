/*
 * Converts between JSON objects and RegionItemConfiguration with Moshi. fromJson reads keys in any
 * order into nullable locals, builds the data class from nine of them and then sets extra only if
 * the "extra" key was seen. toJson writes all ten keys back in the order of the options list. The
 * delegate adapters come from Moshi once, at construction, and are reused on every call, and keys
 * outside the options list are skipped rather than rejected.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * THIS CODE IS GENERATED.
 */
class RegionItemConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegionItemConfiguration>() {
    /**
     * Each name's position is the index selectName returns: "id" is 0 and "extra" is 9, matching
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image_url", "title",
            "titles", "webViewUrl", "audio", "newestIssueMode", "backgroundColor",
            "exposeExternalBuy", "extra")

    /**
     * javaObjectType requests the boxed Integer type, so a JSON null can be read as a null id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * This one adapter serves all five String properties; the "imageURL" argument only labels it
     * in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "imageURL")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "listOfTitles")

    private val nullableAudioConfigurationAdapter: JsonAdapter<AudioConfiguration?> =
            moshi.adapter(AudioConfiguration::class.java, emptySet(), "audio")

    private val nullableExposeExternalBuyConfigurationAdapter:
            JsonAdapter<ExposeExternalBuyConfiguration?> =
            moshi.adapter(ExposeExternalBuyConfiguration::class.java, emptySet(),
            "exposeExternalBuy")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "extra")

    /**
     * 45 = 21 characters of "GeneratedJsonAdapter(" + 23 of "RegionItemConfiguration" + 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("RegionItemConfiguration").append(')') }

    override fun fromJson(reader: JsonReader): RegionItemConfiguration {
        var id: Int? = null
        var imageURL: String? = null
        var regionTitle: String? = null
        var listOfTitles: List<String>? = null
        var webViewUrl: String? = null
        var audio: AudioConfiguration? = null
        var newestIssueMode: String? = null
        var backgroundColor: String? = null
        var exposeExternalBuy: ExposeExternalBuyConfiguration? = null
        var extra: Map<String, Any>? = null
        // Separates an absent "extra" key, which keeps the extra the new object starts with, from
        // "extra": null, which overwrites it.
        var extra_Set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; {"id":3,"titles":["A"],"x":true} yields
            // id 3 and listOfTitles ["A"], every other property null, and "x" skipped.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> imageURL = nullableStringAdapter.fromJson(reader)
                2 -> regionTitle = nullableStringAdapter.fromJson(reader)
                3 -> listOfTitles = nullableListOfStringAdapter.fromJson(reader)
                4 -> webViewUrl = nullableStringAdapter.fromJson(reader)
                5 -> audio = nullableAudioConfigurationAdapter.fromJson(reader)
                6 -> newestIssueMode = nullableStringAdapter.fromJson(reader)
                7 -> backgroundColor = nullableStringAdapter.fromJson(reader)
                8 -> exposeExternalBuy = nullableExposeExternalBuyConfigurationAdapter
                        .fromJson(reader)
                9 -> {
                    extra = nullableMapOfStringAnyAdapter.fromJson(reader)
                    extra_Set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // extra is not among the nine constructor parameters, so it can only be applied to the
        // built object.
        return RegionItemConfiguration(
            id = id,
            imageURL = imageURL,
            regionTitle = regionTitle,
            listOfTitles = listOfTitles,
            webViewUrl = webViewUrl,
            audio = audio,
            newestIssueMode = newestIssueMode,
            backgroundColor = backgroundColor,
            exposeExternalBuy = exposeExternalBuy
        ).also {
            if (extra_Set) {
                it.extra = extra
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: RegionItemConfiguration?) {
        // The properties are read straight off value_ below, so a null instance is refused before
        // any output is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value_.imageURL)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.regionTitle)
        writer.name("titles")
        nullableListOfStringAdapter.toJson(writer, value_.listOfTitles)
        writer.name("webViewUrl")
        nullableStringAdapter.toJson(writer, value_.webViewUrl)
        writer.name("audio")
        nullableAudioConfigurationAdapter.toJson(writer, value_.audio)
        writer.name("newestIssueMode")
        nullableStringAdapter.toJson(writer, value_.newestIssueMode)
        writer.name("backgroundColor")
        nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("exposeExternalBuy")
        nullableExposeExternalBuyConfigurationAdapter.toJson(writer, value_.exposeExternalBuy)
        writer.name("extra")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.extra)
        writer.endObject()
    }
}
