/*
 * Reads and writes ArchiveTeaserJson with Moshi's streaming API. fromJson walks the object once,
 * matches keys against a fixed options table and hands each list to a Moshi-supplied adapter,
 * collecting the results in locals. It builds the model only after endObject, so an absent or null
 * required key fails with a JsonDataException. toJson writes both fields in the same order.
 */
package com.velrotor.reader.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArchiveTeaserJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ArchiveTeaserJson>() {
  /**
   * Indexes 0 and 1 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("years", "items")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "years")

  private val listOfNullableTeaserArchiveAdapter: JsonAdapter<List<ArchiveTeaserJson.TeaserArchive>>
      = moshi.adapter(Types.newParameterizedType(List::class.java, ArchiveTeaserJson.TeaserArchive::class.java), emptySet(), "items")

  /**
   * Capacity 39 equals the length of GeneratedJsonAdapter(ArchiveTeaserJson): 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ArchiveTeaserJson").append(')') }

  override fun fromJson(reader: JsonReader): ArchiveTeaserJson {
    reader.beginObject()
    var years: List<String>? = null
    var items: List<ArchiveTeaserJson.TeaserArchive>? = null
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and unknown keys return -1 and are skipped.
      when (reader.selectName(options)) {
        0 -> years = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("years", "years", reader)
        1 -> items = listOfNullableTeaserArchiveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ArchiveTeaserJson(
        years = years ?: throw Util.missingProperty("years", "years", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ArchiveTeaserJson?) {
    // Writing a nullable value needs the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("years")
    listOfStringAdapter.toJson(writer, value_.years)
    writer.name("items")
    listOfNullableTeaserArchiveAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
