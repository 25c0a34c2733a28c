/*
 * Reads and writes ExposeExternalBuyConfiguration with Moshi's streaming API and handles its one
 * defaulted field. fromJson gathers four keys into locals and records in a bitmask whether
 * webviewHeight was present. When it was present, the plain constructor is called. Otherwise a
 * reflected constructor that accepts the mask is used, so Kotlin applies the default of 120. extra
 * is set on the result after either path, and toJson always writes all four keys.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter that takes advantage of Moshi's code-gen instead of reflective serialization.
 */
class ExposeExternalBuyConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExposeExternalBuyConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("link", "webviewUrl",
            "webviewHeight", "extra")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "link")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "webviewHeight")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Any::class.java), emptySet(), "extra")

    // Cached synthetic constructor used when default values must be applied
    @Volatile
    private var constructorRef: Constructor<ExposeExternalBuyConfiguration>? = null

    public override fun fromJson(reader: JsonReader): ExposeExternalBuyConfiguration {
        var link: String? = null
        var webviewUrl: String? = null
        // This 0 is only a placeholder; when the key is missing it is still passed along but
        // ignored, because the mask marks the parameter as defaulted.
        var webviewHeight: Int = 0
        // Each set bit marks a constructor parameter that still needs its default; starting at -1
        // sets all bits, so every defaultable parameter counts as absent until it is read.
        var mask0 = -1
        var extra: Map<String, Any>? = null
        var extra_set: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    link = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    webviewUrl = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    webviewHeight = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("webviewHeight", "webviewHeight", reader)
                    // Bit 2 stands for webviewHeight, the third constructor parameter, and
                    // clearing it gives 0xFFFFFFFB to show the value came from JSON; a JSON null
                    // here fails instead, since the field is a non-null Int.
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    extra = this.nullableMapOfStringAnyAdapter.fromJson(reader)
                    extra_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals 0xFFFFFFFB only if webviewHeight was read; for example {"link":"a"} leaves
        // mask0 at -1 and takes the reflective branch, so the height becomes 120.
        val result: ExposeExternalBuyConfiguration = if (mask0 == 0xFFFFFFFB.toInt()) {
            ExposeExternalBuyConfiguration(
                    link = link,
                    webviewUrl = webviewUrl,
                    webviewHeight = webviewHeight
                    )
        } else {
            // The parameters are the three properties, the int mask and a marker type; the lookup
            // runs once and is then reused from constructorRef.
            val localConstructor: Constructor<ExposeExternalBuyConfiguration> =
                    this.constructorRef ?: ExposeExternalBuyConfiguration::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which only serves to give this
            // constructor a distinct signature.
            localConstructor.newInstance(
                    link,
                    webviewUrl,
                    webviewHeight,
                    mask0,
                    null
            )
        }
        // extra is not a constructor parameter, so it is set after construction on either branch.
        if (extra_set) { result.extra = extra }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: ExposeExternalBuyConfiguration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        this.nullableStringAdapter.toJson(writer, value.link)
        writer.name("webviewUrl")
        this.nullableStringAdapter.toJson(writer, value.webviewUrl)
        writer.name("webviewHeight")
        this.intAdapter.toJson(writer, value.webviewHeight)
        writer.name("extra")
        this.nullableMapOfStringAnyAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    public override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "ExposeExternalBuyConfiguration" + ")")
    }
}
