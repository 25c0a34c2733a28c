/*
 * Converts InfoButtonConfiguration to and from JSON with Moshi's streaming reader and writer
 * instead of reflection. Both string fields share one delegate adapter, and extra goes through a
 * map adapter; each adapter instance creates these once. fromJson reads keys into locals and calls
 * the two-argument constructor. Only then does it assign extra, which is a base-class property.
 * toJson emits shortcutToTabbarType, icon and extra in that order.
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
class InfoButtonConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoButtonConfiguration>() {
    /**
     * Indices 0, 1 and 2 from selectName follow this string order, so the branches below depend on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shortcutToTabbarType", "icon",
            "extra")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "shortcutToTabbarType")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Any::class.java), emptySet(), "extra")

    public override fun fromJson(reader: JsonReader): InfoButtonConfiguration {
        var shortcutToTabbarType: String? = null
        var icon: String? = null
        var extra: Map<String, Any>? = null
        // Set only when the extra key is seen, so an absent key leaves the inherited null as is,
        // while "extra": null is still assigned explicitly.
        var extra_set: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            // For duplicate keys each read replaces the previous local, so the final occurrence is
            // kept.
            when (reader.selectName(this.options)) {
                0 -> {
                    shortcutToTabbarType = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    icon = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    extra = this.nullableMapOfStringAnyAdapter.fromJson(reader)
                    extra_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any key not listed in options is skipped along with its full value and lost,
                    // not collected into extra.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: InfoButtonConfiguration = InfoButtonConfiguration(
                shortcutToTabbarType = shortcutToTabbarType,
                icon = icon
                )
        if (extra_set) { result.extra = extra }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: InfoButtonConfiguration?) {
        // Null input throws; wrapping this adapter with nullSafe() is needed to emit JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shortcutToTabbarType")
        this.nullableStringAdapter.toJson(writer, value.shortcutToTabbarType)
        writer.name("icon")
        this.nullableStringAdapter.toJson(writer, value.icon)
        writer.name("extra")
        // A null extra is still passed to the writer, which writes JSON null unless it is set to
        // omit nulls.
        this.nullableMapOfStringAnyAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    public override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "InfoButtonConfiguration" + ")")
    }
}
