/*
 * Converts ArchiveSearchResultItem to and from a JSON object whose keys are snake_case. When
 * reading, fromJson matches each key against a fixed name table, keeps each value in a nullable
 * local, and builds the item only after the whole object has been read. Every one of the ten
 * properties is required and must not be null. When writing, toJson outputs all ten keys in a
 * fixed order through three shared value adapters, for String, Int and List<String>.
 */
package com.velrotor.reader.base.model.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link ArchiveSearchResultItem}.
 */
class ArchiveSearchResultItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArchiveSearchResultItem>() {
  /**
   * The position of each name here is the index that selectName returns, and that index picks a
   * branch of the when in fromJson. "page" is at index 5, so it reaches the page branch.
   * Reordering this list without reordering the branches would send values to the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "customer", "catalog", "folder_id", "publication_date", "title", "page", "page_teaser_image_url",
      "text_snippets", "image_snippet_urls", "preferred_snippet_type")

  /**
   * This one adapter serves all seven String properties, although it is requested under the name
   * customer.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "customer")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "page")

  /**
   * Each list element is read and written as a String, and the list itself may not be null.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "textSnippets")

  /**
   * The capacity 45 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 23 for the
   * class name and 1 for ")".
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ArchiveSearchResultItem").append(')') 
  }

  override fun fromJson(reader: JsonReader): ArchiveSearchResultItem {
    // Each local starts as null, so a null after the loop means the key never appeared.
    var customer: String? = null
    var catalog: String? = null
    var folderId: String? = null
    var publicationDate: String? = null
    var title: String? = null
    var page: Int? = null
    var pageTeaserImageUrl: String? = null
    var textSnippets: List<String>? = null
    var imageSnippetUrls: List<String>? = null
    var preferredSnippetType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one. An explicit JSON null
      // for any known key ends parsing with an exception.
      when (reader.selectName(options)) {
        0 -> customer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customer",
            "customer", reader)
        1 -> catalog = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalog",
            "catalog", reader)
        2 -> folderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folderId",
            "folder_id", reader)
        3 -> publicationDate = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("publicationDate", "publication_date", reader)
        4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        5 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
            reader)
        6 -> pageTeaserImageUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pageTeaserImageUrl", "page_teaser_image_url", reader)
        7 -> textSnippets = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("textSnippets", "text_snippets", reader)
        8 -> imageSnippetUrls = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("imageSnippetUrls", "image_snippet_urls", reader)
        9 -> preferredSnippetType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("preferredSnippetType", "preferred_snippet_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread. skipValue also consumes a nested object
          // or array whole.
          reader.skipValue()
        }
      }
    }
    // The object must be fully consumed before the missing-key checks run, so those errors are
    // reported after the whole object has been read.
    reader.endObject()
    // Any key that never appeared throws here. An object with every key except "page" still fails,
    // after all the other values have already been parsed.
    return ArchiveSearchResultItem(
        customer = customer ?: throw Util.missingProperty("customer", "customer", reader),
        catalog = catalog ?: throw Util.missingProperty("catalog", "catalog", reader),
        folderId = folderId ?: throw Util.missingProperty("folderId", "folder_id", reader),
        publicationDate = publicationDate ?: throw Util.missingProperty("publicationDate",
            "publication_date", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        page = page ?: throw Util.missingProperty("page", "page", reader),
        pageTeaserImageUrl = pageTeaserImageUrl ?:
            throw Util.missingProperty("pageTeaserImageUrl", "page_teaser_image_url", reader),
        textSnippets = textSnippets ?: throw Util.missingProperty("textSnippets", "text_snippets",
            reader),
        imageSnippetUrls = imageSnippetUrls ?:
            throw Util.missingProperty("imageSnippetUrls", "image_snippet_urls", reader),
        preferredSnippetType = preferredSnippetType ?:
            throw Util.missingProperty("preferredSnippetType", "preferred_snippet_type", reader)
    )
  }

  /**
   * A null item is rejected instead of being written as JSON null. Nullable positions need the
   * adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ArchiveSearchResultItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys are written in this order whatever order they had when read, and all ten are always
    // present.
    writer.beginObject()
    writer.name("customer")
    stringAdapter.toJson(writer, value_.customer)
    writer.name("catalog")
    stringAdapter.toJson(writer, value_.catalog)
    writer.name("folder_id")
    stringAdapter.toJson(writer, value_.folderId)
    writer.name("publication_date")
    stringAdapter.toJson(writer, value_.publicationDate)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("page_teaser_image_url")
    stringAdapter.toJson(writer, value_.pageTeaserImageUrl)
    writer.name("text_snippets")
    listOfStringAdapter.toJson(writer, value_.textSnippets)
    writer.name("image_snippet_urls")
    listOfStringAdapter.toJson(writer, value_.imageSnippetUrls)
    writer.name("preferred_snippet_type")
    stringAdapter.toJson(writer, value_.preferredSnippetType)
    writer.endObject()
  }
}
