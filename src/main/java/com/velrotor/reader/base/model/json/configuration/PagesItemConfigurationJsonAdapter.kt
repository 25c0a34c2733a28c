/*
 * Converts between JSON objects and PagesItemConfiguration with Moshi, mapping the key "title" to
 * pageBarTitle and handing "modules" and "extra" to adapters fetched from Moshi once, at
 * construction. fromJson reads the keys into locals, builds the object and only afterwards assigns
 * extra, while toJson writes the same three keys in a fixed order.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration

/**
 * THIS CODE IS GENERATED.
 */
class PagesItemConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PagesItemConfiguration>() {
    /**
     * The position of each name is the index selectName returns below: 0 is "title", 1 "modules",
     * 2 "extra", so this list and the when branches must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "modules", "extra")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "pageBarTitle")

    private val nullableListOfModuleItemConfigurationAdapter:
            JsonAdapter<List<ModuleItemConfiguration>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ModuleItemConfiguration::class.java), emptySet(), "modules")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "extra")

    /**
     * The capacity 44 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 22 of
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PagesItemConfiguration").append(')') }

    override fun fromJson(reader: JsonReader): PagesItemConfiguration {
        var pageBarTitle: String? = null
        var modules: List<ModuleItemConfiguration>? = null
        var extra: Map<String, Any>? = null
        // Separates an absent "extra" key, which leaves the object's own extra untouched, from
        // "extra": null, which overwrites it with null.
        var extra_Set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key just overwrites the earlier value; {"title":"Home","foo":1} yields
            // pageBarTitle "Home" and modules null, and "foo" is skipped.
            when (reader.selectName(options)) {
                0 -> pageBarTitle = nullableStringAdapter.fromJson(reader)
                1 -> modules = nullableListOfModuleItemConfigurationAdapter.fromJson(reader)
                2 -> {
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
        return PagesItemConfiguration(
            pageBarTitle = pageBarTitle,
            modules = modules
        ).also {
            if (extra_Set) {
                it.extra = extra
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: PagesItemConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.pageBarTitle)
        writer.name("modules")
        nullableListOfModuleItemConfigurationAdapter.toJson(writer, value_.modules)
        writer.name("extra")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.extra)
        writer.endObject()
    }
}
