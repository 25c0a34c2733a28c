/*
 * Converts AudioConfiguration to and from JSON through Moshi's streaming reader and writer. The
 * constructor builds one key index and two delegate adapters, and every call reuses them. fromJson
 * collects the three keys into locals and builds the object from directory and file_name. It then
 * sets extra afterwards, because extra is a base-class property and not a constructor argument.
 * toJson writes the same three keys in a fixed order.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter that takes advantage of Moshi's code-gen instead of reflective serialization.
 */
class AudioConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AudioConfiguration>() {
    /**
     * Key order sets the indices that selectName returns: 0 is directory, 1 is file_name and 2 is
     * extra, so reordering these strings needs matching changes in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("directory", "file_name",
            "extra")

    /**
     * One String adapter serves both string fields; the name passed here only labels error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "directory")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Any::class.java), emptySet(), "extra")

    public override fun fromJson(reader: JsonReader): AudioConfiguration {
        var directory: String? = null
        var file_name: String? = null
        var extra: Map<String, Any>? = null
        // Records whether extra appeared at all, so a missing key leaves the inherited null
        // untouched while an explicit JSON null is still assigned.
        var extra_set: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier local, so the last occurrence
            // wins.
            when (reader.selectName(this.options)) {
                0 -> {
                    directory = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    file_name = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    extra = this.nullableMapOfStringAnyAdapter.fromJson(reader)
                    extra_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped with their whole value, nested objects included, so
                    // they never reach extra.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: AudioConfiguration = AudioConfiguration(
                directory = directory,
                filename =  file_name
                )
        if (extra_set) { result.extra = extra }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: AudioConfiguration?) {
        // Null is rejected here rather than written as JSON null; callers that need null output
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("directory")
        this.nullableStringAdapter.toJson(writer, value.directory)
        writer.name("file_name")
        this.nullableStringAdapter.toJson(writer, value.filename)
        writer.name("extra")
        this.nullableMapOfStringAnyAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    public override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "AudioConfiguration" + ")")
    }
}
