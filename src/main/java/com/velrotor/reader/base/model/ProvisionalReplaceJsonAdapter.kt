/*
 * Reads and writes a ProvisionalReplace as a JSON object with the keys customer and catalog, using
 * Moshi's String and Int adapters for the values. Reading accepts the keys in any order and skips
 * unknown ones. It fails when either key is missing or holds null. Writing always emits both keys.
 */
package com.velrotor.reader.base.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProvisionalReplaceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProvisionalReplace>() {
    /**
     * selectName matches against this list, so index 0 is customer and 1 is catalog; the order
     * here must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customer", "catalog")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "customer")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "catalog")

    public override fun toString(): String = "GeneratedJsonAdapter(ProvisionalReplace)"

    public override fun fromJson(reader: JsonReader): ProvisionalReplace {
        var customer: String? = null
        var catalog: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customer",
                    "customer", reader)
                1 -> catalog = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalog",
                    "catalog", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well as the name, so the reader stays positioned at
                    // the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks for missing keys run only after the whole object is read, so a payload with
        // just customer fails here rather than during the loop.
        return ProvisionalReplace(
            customer = customer ?: throw Util.missingProperty("customer", "customer", reader),
            catalog = catalog ?: throw Util.missingProperty("catalog", "catalog", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ProvisionalReplace?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        stringAdapter.toJson(writer, value_.customer)
        writer.name("catalog")
        intAdapter.toJson(writer, value_.catalog)
        writer.endObject()
    }
}
