/*
 * Converts ArchiveSearchResult, a page of archive search hits together with its paging and snippet
 * limits, to and from JSON. fromJson collects the values into nullable locals and checks for
 * missing keys only after the object has closed. The results list is handed element by element to
 * the adapter Moshi supplies for ArchiveSearchResultItem. next_offset is the only property that
 * may be absent or null.
 */
package com.velrotor.reader.base.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link ArchiveSearchResult}.
 */
class ArchiveSearchResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArchiveSearchResult>() {
  /**
   * The index of each name must match its branch in fromJson. "results" is index 6 and fills
   * searchResults.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offset", "limit", "max_snippets",
      "text_snippet_length", "max_results", "next_offset", "results")

  /**
   * This adapter is shared by the five required Int properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "offset")

  /**
   * The boxed Integer type gives an adapter that accepts and writes null, unlike the primitive
   * intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "nextOffset")

  /**
   * Any error from an element, such as a missing "page" in one item, propagates out of this list
   * adapter and stops the whole result from parsing.
   */
  private val listOfArchiveSearchResultItemAdapter:
      JsonAdapter<List<ArchiveSearchResultItem>> =
      moshi.adapter<List<ArchiveSearchResultItem>>(Types.newParameterizedType(List::class.java,
      ArchiveSearchResultItem::class.java), emptySet(), "searchResults")

  /**
   * The capacity 41 is 21 for "GeneratedJsonAdapter(", 19 for the class name and 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ArchiveSearchResult").append(')') 
  }

  override fun fromJson(reader: JsonReader): ArchiveSearchResult {
    var offset: Int? = null
    var limit: Int? = null
    var maxSnippets: Int? = null
    var textSnippetLength: Int? = null
    var maxResults: Int? = null
    var nextOffset: Int? = null
    var searchResults: List<ArchiveSearchResultItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> maxSnippets = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSnippets",
            "max_snippets", reader)
        3 -> textSnippetLength = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("textSnippetLength", "text_snippet_length", reader)
        4 -> maxResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxResults",
            "max_results", reader)
        // There is no null check here, so an absent key and an explicit null both leave nextOffset
        // null. A repeated key keeps the last value: "next_offset": 20 followed by "next_offset":
        // null gives null.
        5 -> nextOffset = nullableIntAdapter.fromJson(reader)
        6 -> searchResults = listOfArchiveSearchResultItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("searchResults", "results", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Six properties throw when absent, and nextOffset is passed through as it is.
    return ArchiveSearchResult(
        offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        maxSnippets = maxSnippets ?: throw Util.missingProperty("maxSnippets", "max_snippets",
            reader),
        textSnippetLength = textSnippetLength ?:
            throw Util.missingProperty("textSnippetLength", "text_snippet_length", reader),
        maxResults = maxResults ?: throw Util.missingProperty("maxResults", "max_results", reader),
        nextOffset = nextOffset,
        searchResults = searchResults ?: throw Util.missingProperty("searchResults", "results",
            reader)
    )
  }

  /**
   * The same null rule applies as for items: wrap with nullSafe() to allow a null result.
   */
  override fun toJson(writer: JsonWriter, value_: ArchiveSearchResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("max_snippets")
    intAdapter.toJson(writer, value_.maxSnippets)
    writer.name("text_snippet_length")
    intAdapter.toJson(writer, value_.textSnippetLength)
    writer.name("max_results")
    intAdapter.toJson(writer, value_.maxResults)
    writer.name("next_offset")
    // A null nextOffset is written as JSON null. Whether the key then appears in the output
    // depends on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.nextOffset)
    writer.name("results")
    // Each item is written through the item adapter in list order.
    listOfArchiveSearchResultItemAdapter.toJson(writer, value_.searchResults)
    writer.endObject()
  }
}
