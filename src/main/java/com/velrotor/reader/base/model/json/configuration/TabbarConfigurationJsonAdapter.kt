/*
 * Converts a TabbarConfiguration to and from a JSON object with the keys "tabbar" and "extra"
 * using Moshi. The "tabbar" array goes through a list adapter and the "extra" object through a map
 * adapter, and unknown keys are skipped. Reading needs "tabbar" to be present and not null.
 * "extra" is assigned only when its key appears. Writing always emits both keys in a fixed order.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TabbarConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TabbarConfiguration>() {

    /**
     * selectName returns 0 for "tabbar" and 1 for "extra", which is the index order the when
     * branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tabbar", "extra")

    private val listOfTabbarItemConfigurationAdapter = moshi.adapter<List<TabbarItemConfiguration>>(
        Types.newParameterizedType(
            List::class.java,
            TabbarItemConfiguration::class.java
        ), emptySet(), "tabbarItems"
    )

    private val nullableMapOfStringAnyAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Any::class.java
        ), emptySet(), "extra"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(${TabbarConfiguration::class.simpleName})"
    }

    override fun fromJson(reader: JsonReader): TabbarConfiguration {
        var tabbarItems: List<TabbarItemConfiguration>? = null
        var extra: Map<String, Any?>? = null
        // Separates an absent "extra" key from an explicit null, so a missing key leaves the new
        // object's own extra value untouched.
        var extra_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tabbarItems = listOfTabbarItemConfigurationAdapter.fromJson(reader)
                    // An explicit JSON null such as {"tabbar":null} fails here, before the
                    // end-of-object check.
                    if (tabbarItems == null) {
                        throw Util.unexpectedNull(
                            "tabbarItems",
                            "tabbar",
                            reader
                        )
                    }
                }

                1 -> {
                    extra = nullableMapOfStringAnyAdapter.fromJson(reader)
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
        // An absent key ends here. For example, {"extra":{}} leaves tabbarItems null and throws a
        // missing-property error.
        if (tabbarItems == null) {
            throw Util.missingProperty("tabbarItems", "tabbar", reader)
        }
        return TabbarConfiguration(
            tabbarItems = tabbarItems
        ).apply {
            if (extra_set) {
                // An explicit "extra": null sets extra to null, because the cast keeps the map
                // nullable.
                this.extra = extra as Map<String, Any>?
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: TabbarConfiguration?) {
        // Callers that need null written must wrap this adapter with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("tabbar")
        listOfTabbarItemConfigurationAdapter.toJson(writer, value_.tabbarItems)
        writer.name("extra")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.extra)
        writer.endObject()
    }
}
