/*
 * Converts between an archived teaser's JSON object and ArchiveTeaserJson.TeaserArchive using
 * Moshi. The constructor builds one key table and looks up one adapter per value type, and
 * fromJson and toJson both reuse them. Reading matches each key to its index in the table, skips
 * unknown keys, keeps the last value seen for each key, and builds the object only after the
 * closing brace. Writing emits all ten keys in table order.
 */
package com.velrotor.reader.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ArchiveTeaserJson_TeaserArchiveJsonAdapter : JsonAdapter<ArchiveTeaserJson.TeaserArchive> {
    private final val stringAdapter: JsonAdapter<String>
    /**
     * The lookup names catalog, but this single Int adapter also reads and writes spread_version
     * and pages.
     */
    private final val intAdapter: JsonAdapter<Int>
    private final val longAdapter: JsonAdapter<Long>
    /**
     * Looked up for the same String type as stringAdapter. It is a separate field so that
     * available_from and available_to can hold null, while the required strings get null checks.
     */
    private final val nullableStringAdapter: JsonAdapter<String?>
    private final val listOfTeaserArchiveImageAdapter: JsonAdapter<List<ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage>>
    public constructor(moshi: Moshi) : super() {
        // Each key's position here is the index selectName returns, and the when branches in
        // fromJson rely on it. Inserting or reordering a key shifts every later branch.
        options = JsonReader.Options.of("customer", "catalog", "folder_id", "spread_version", "pages", "publication_date", "available_from", "available_to", "title", "image_alternatives")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "customer")
        intAdapter = moshi.adapter(Int::class.java, emptySet(), "catalog")
        longAdapter = moshi.adapter(Long::class.java, emptySet(), "folderId")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "availableFrom")
        listOfTeaserArchiveImageAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage::class.java), emptySet(), "imageAlternatives")
    }
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ArchiveTeaserJson.TeaserArchive" + ")"
    }
    public override fun fromJson(reader: JsonReader): ArchiveTeaserJson.TeaserArchive {
        reader.beginObject()
        // Every slot starts as null, so after the loop a null still means the key never appeared.
        // A key that appears twice keeps its last value.
        var customer: String? = null
        var catalog: Int? = null
        var folderId: Long? = null
        var spreadVersion: Int? = null
        var pages: Int? = null
        var publicationDate: String? = null
        var availableFrom: String? = null
        var availableTo: String? = null
        var title: String? = null
        var imageAlternatives: List<ArchiveTeaserJson.TeaserArchive.TeaserArchiveImage>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key outside the table. Its name and its whole
                    // value, nested or not, are skipped, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required key that is present with a JSON null fails at once with
                    // unexpectedNull, which names both the Kotlin property and the JSON key.
                    customer = stringAdapter.fromJson(reader)
                    if (customer == null) {
                        throw Util.unexpectedNull("customer", "customer", reader)
                    }
                }
                1 -> catalog = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalog", "catalog", reader)
                2 -> folderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folderId", "folder_id", reader)
                3 -> spreadVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spreadVersion", "spread_version", reader)
                4 -> pages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages", reader)
                5 -> {
                    publicationDate = stringAdapter.fromJson(reader)
                    if (publicationDate == null) {
                        throw Util.unexpectedNull("publicationDate", "publication_date", reader)
                    }
                }
                // The two availability dates are optional. An explicit null and a missing key both
                // leave them null, and neither raises an error.
                6 -> availableFrom = nullableStringAdapter.fromJson(reader)
                7 -> availableTo = nullableStringAdapter.fromJson(reader)
                8 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                9 -> {
                    imageAlternatives = listOfTeaserArchiveImageAdapter.fromJson(reader)
                    if (imageAlternatives == null) {
                        throw Util.unexpectedNull("imageAlternatives", "image_alternatives", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A required value still null here was absent. missingProperty is thrown for the first
        // such value in constructor-argument order, so an object lacking both pages and title
        // reports pages.
        return ArchiveTeaserJson.TeaserArchive(customer ?: throw Util.missingProperty("customer", "customer", reader), catalog ?: throw Util.missingProperty("catalog", "catalog", reader), folderId ?: throw Util.missingProperty("folderId", "folder_id", reader), spreadVersion ?: throw Util.missingProperty("spreadVersion", "spread_version", reader), pages ?: throw Util.missingProperty("pages", "pages", reader), publicationDate ?: throw Util.missingProperty("publicationDate", "publication_date", reader), availableFrom,  availableTo, title ?: throw Util.missingProperty("title", "title", reader), imageAlternatives ?: throw Util.missingProperty("imageAlternatives", "image_alternatives", reader))
    }
    public override fun toJson(writer: JsonWriter, value_: ArchiveTeaserJson.TeaserArchive?) {
        // Null is rejected rather than written as JSON null. Callers holding an optional
        // TeaserArchive need the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys follow the key-table order. The dates pass through nullableStringAdapter, and the
        // image list goes to the list adapter for TeaserArchiveImage.
        writer.beginObject()
        writer.name("customer")
        stringAdapter.toJson(writer, value_.customer)
        writer.name("catalog")
        intAdapter.toJson(writer, value_.catalog)
        writer.name("folder_id")
        longAdapter.toJson(writer, value_.folderId)
        writer.name("spread_version")
        intAdapter.toJson(writer, value_.spreadVersion)
        writer.name("pages")
        intAdapter.toJson(writer, value_.pages)
        writer.name("publication_date")
        stringAdapter.toJson(writer, value_.publicationDate)
        writer.name("available_from")
        nullableStringAdapter.toJson(writer, value_.availableFrom)
        writer.name("available_to")
        nullableStringAdapter.toJson(writer, value_.availableTo)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("image_alternatives")
        listOfTeaserArchiveImageAdapter.toJson(writer, value_.imageAlternatives)
        writer.endObject()
    }
    /**
     * Assigned first in the constructor and read by every fromJson call. It is never reassigned
     * afterwards.
     */
    private final val options: JsonReader.Options
}
