/*
 * Reads and writes an archived teaser's image entry, an object with url, width and height, as
 * ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage. A key table maps names to branch indices,
 * unknown keys are skipped, and all three values are required strings.
 */
package com.velrotor.reader.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ArchiveTeaserJson_TeaserArchive_TeaserArchiveImageJsonAdapter : JsonAdapter<ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage> {
    /**
     * This is the only value adapter. The lookup names url, but width and height are read and
     * written through it too, so both are handled as text.
     */
    private final val stringAdapter: JsonAdapter<String>
    public constructor(moshi: Moshi) : super() {
        // The index order here must match the order of the when branches in fromJson.
        options = JsonReader.Options.of("url", "width", "height")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "url")
    }
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage" + ")"
    }
    public override fun fromJson(reader: JsonReader): ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage {
        reader.beginObject()
        var url: String? = null
        var width: String? = null
        var height: String? = null
        // Each present key overwrites its slot, so a repeated key keeps its last value. A JSON
        // null for any of the three throws unexpectedNull immediately.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                1 -> {
                    width = stringAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                2 -> {
                    height = stringAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
            }
        }
        reader.endObject()
        // After the closing brace, a slot still null means its key was absent. The first missing
        // key in url, width, height order is reported, so an object with only url fails on width.
        return ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage(url ?: throw Util.missingProperty("url", "url", reader), width ?: throw Util.missingProperty("width", "width", reader), height ?: throw Util.missingProperty("height", "height", reader))
    }
    public override fun toJson(writer: JsonWriter, value_: ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage?) {
        // Null input is refused here; an optional image must be written through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, in key-table order.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        stringAdapter.toJson(writer, value_.width)
        writer.name("height")
        stringAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
    private final val options: JsonReader.Options
}
