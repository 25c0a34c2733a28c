/*
 * Converts one JSON object to and from a YoutubeModuleConfiguration using Moshi, with a
 * sub-adapter per value type and a fixed table of 23 recognised keys. fromJson reads the keys into
 * locals, first building the object from `limit` and then copying every other value that was read
 * onto its mutable properties. A bitmask records whether `limit` was present. That choice decides
 * between calling the one-argument constructor directly and calling, by reflection, Kotlin's
 * default-argument constructor, which is cached in a volatile field shared across calls. toJson
 * writes all 23 properties back under the same names.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds the sub-adapters and the cached constructor, which stay fixed after construction. Only
 * constructorRef changes, and only once it is first needed.
 */
class YoutubeModuleConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YoutubeModuleConfiguration>() {

    /**
     * selectName returns the position of a key in this list, and each branch of the `when` in
     * fromJson is keyed to that position. Reordering, inserting or removing a name without
     * renumbering the branches would send values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "limit",
        "extra",
        "fillContainer",
        "hideOnPhone",
        "hideOnTablet",
        "leftMargin",
        "marginAboveTitle",
        "marginBelowTitle",
        "moduleBackgroundColor",
        "moduleHeight",
        "moduleItemBackgroundColor",
        "moduleItemHeadlineColor",
        "moduleItemHeadlineFont",
        "moduleItemHeadlineSize",
        "moduleItemSubheadlineColor",
        "moduleItemSubheadlineFont",
        "moduleItemSubheadlineSize",
        "moduleTitle",
        "moduleTitleColor",
        "moduleTitleFont",
        "moduleTitleSize",
        "numberOfRows",
        "type"
    )

    /**
     * One primitive Int adapter serves `limit`, the margins, `moduleHeight`, `moduleTitleSize` and
     * `numberOfRows`. fromJson therefore checks each result for null itself and reports the
     * specific key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "limit")

    /**
     * Reads `extra` as a map with wildcard key and value types, so any JSON object shape is
     * accepted. The adapter is nullable, so JSON null yields a null map rather than an error.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*,
      Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(),
      "extra")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "fillContainer")

    /**
     * Shared by every optional string key, and also by `type`. An explicit JSON null is a legal
     * result here and is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moduleBackgroundColor")

    /**
     * Boxed Int adapter for the two optional size keys, where JSON null is allowed.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "moduleItemHeadlineSize")

    /**
     * Used only for `moduleTitleColor` and `moduleTitleFont`. fromJson rejects a null result for
     * both keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleTitleColor")

    /**
     * Filled lazily on the first object that lacks `limit`, then reused. Concurrent first calls
     * may each look up the constructor, and whichever writes last wins. Every lookup yields an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<YoutubeModuleConfiguration>? = null

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("YoutubeModuleConfiguration").append(')')
    }

    /**
     * Reads exactly one JSON object. Keys may come in any order, and unknown keys are ignored. A
     * repeated key overwrites the earlier value, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): YoutubeModuleConfiguration {
        // `limit` starts at 0 so that the reflective constructor always receives a primitive. Bit
        // 0 of mask0 is cleared once `limit` is read, so -1 means absent and -2 means present.
        var limit: Int? = 0
        var mask0 = -1
        var extra: Map<*, Any?>? = null
        // Each `...Set` flag marks a nullable key that appeared in the JSON. Without it, a key
        // absent from the JSON and a key given as JSON null would both leave the local null and
        // could not be told apart.
        var extraSet = 0
        // Non-null properties need no flag: a null local can only mean the key was absent, since
        // an explicit null throws while reading.
        var fillContainer: Boolean? = null
        var hideOnPhone: Boolean? = null
        var hideOnTablet: Boolean? = null
        var leftMargin: Int? = null
        var marginAboveTitle: Int? = null
        var marginBelowTitle: Int? = null
        var moduleBackgroundColor: String? = null
        var moduleBackgroundColorSet = 0
        var moduleHeight: Int? = null
        var moduleItemBackgroundColor: String? = null
        var moduleItemBackgroundColorSet = 0
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineColorSet = 0
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineFontSet = 0
        var moduleItemHeadlineSize: Int? = null
        var moduleItemHeadlineSizeSet = 0
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineColorSet = 0
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineFontSet = 0
        var moduleItemSubheadlineSize: Int? = null
        var moduleItemSubheadlineSizeSet = 0
        var moduleTitle: String? = null
        var moduleTitleSet = 0
        var moduleTitleColor: String? = null
        var moduleTitleFont: String? = null
        var moduleTitleSize: Int? = null
        var numberOfRows: Int? = null
        var type: String? = null
        var typeSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are consumed with their whole value, nested objects
                    // included, so the reader stays positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) {
                        // An explicit `"limit": null` fails immediately with the key name and
                        // reader path instead of falling back to the constructor default.
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                    // `1.inv()` is all ones except bit 0. For example, -1 and -2 gives -2, the
                    // value the check after the loop looks for.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    // The flag is set even when the map read is null, so `"extra": null` later
                    // clears any default the constructor assigned.
                    extraSet = 1
                }
                2 -> {
                    // For these non-nullable keys, JSON null is an error. Absence is not: the
                    // local stays null, and the constructor's value is kept later.
                    fillContainer = booleanAdapter.fromJson(reader)
                    if (fillContainer == null) {
                        throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                    }
                }
                3 -> {
                    hideOnPhone = booleanAdapter.fromJson(reader)
                    if (hideOnPhone == null) {
                        throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                    }
                }
                4 -> {
                    hideOnTablet = booleanAdapter.fromJson(reader)
                    if (hideOnTablet == null) {
                        throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                    }
                }
                5 -> {
                    leftMargin = intAdapter.fromJson(reader)
                    if (leftMargin == null) {
                        throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                    }
                }
                6 -> {
                    marginAboveTitle = intAdapter.fromJson(reader)
                    if (marginAboveTitle == null) {
                        throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                    }
                }
                7 -> {
                    marginBelowTitle = intAdapter.fromJson(reader)
                    if (marginBelowTitle == null) {
                        throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                    }
                }
                8 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    // Same pattern for every nullable key: store whatever was read, null included,
                    // and flag it as present.
                    moduleBackgroundColorSet = 1
                }
                9 -> {
                    moduleHeight = intAdapter.fromJson(reader)
                    if (moduleHeight == null) {
                        throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                    }
                }
                10 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = 1
                }
                11 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = 1
                }
                12 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = 1
                }
                13 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = 1
                }
                14 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = 1
                }
                15 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = 1
                }
                16 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = 1
                }
                17 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = 1
                }
                18 -> {
                    moduleTitleColor = stringAdapter.fromJson(reader)
                    if (moduleTitleColor == null) {
                        throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                    }
                }
                19 -> {
                    moduleTitleFont = stringAdapter.fromJson(reader)
                    if (moduleTitleFont == null) {
                        throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                    }
                }
                20 -> {
                    moduleTitleSize = intAdapter.fromJson(reader)
                    if (moduleTitleSize == null) {
                        throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                    }
                }
                21 -> {
                    numberOfRows = intAdapter.fromJson(reader)
                    if (numberOfRows == null) {
                        throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                    }
                }
                22 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // `type` is treated as nullable, so an explicit null overwrites whatever the
                    // constructor set.
                    typeSet = 1
                }
            }
        }
        reader.endObject()
        val localMask0 = mask0
        // -2 means `limit` was read, so no constructor default is needed and the plain
        // one-argument constructor can be called.
        if (localMask0 == -2) {
            // All parameters with defaults are set, invoke the constructor directly
            val result = YoutubeModuleConfiguration(limit!!)
            if (extraSet == 1) {
                // Assigned only when the key appeared. This lets an explicit null replace a
                // default while an absent key leaves it alone.
                result.extra = extra
            }
            // Elvis writes the property back to itself when the key was absent, keeping the value
            // the constructor produced.
            result.fillContainer = fillContainer ?: result.fillContainer
            result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
            result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
            result.leftMargin = leftMargin ?: result.leftMargin
            result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
            result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
            if (moduleBackgroundColorSet == 1) {
                result.moduleBackgroundColor = moduleBackgroundColor
            }
            result.moduleHeight = moduleHeight ?: result.moduleHeight
            if (moduleItemBackgroundColorSet == 1) {
                result.moduleItemBackgroundColor = moduleItemBackgroundColor
            }
            if (moduleItemHeadlineColorSet == 1) {
                result.moduleItemHeadlineColor = moduleItemHeadlineColor
            }
            if (moduleItemHeadlineFontSet == 1) {
                result.moduleItemHeadlineFont = moduleItemHeadlineFont
            }
            if (moduleItemHeadlineSizeSet == 1) {
                result.moduleItemHeadlineSize = moduleItemHeadlineSize
            }
            if (moduleItemSubheadlineColorSet == 1) {
                result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
            }
            if (moduleItemSubheadlineFontSet == 1) {
                result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
            }
            if (moduleItemSubheadlineSizeSet == 1) {
                result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
            }
            if (moduleTitleSet == 1) {
                result.moduleTitle = moduleTitle
            }
            result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
            result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
            result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
            result.numberOfRows = numberOfRows ?: result.numberOfRows
            if (typeSet == 1) {
                result.type = type
            }
            return result
        }
        // Reflection inlined
        var constructor = constructorRef
        if (constructor == null) {
            // Kotlin's default-argument constructor takes the declared parameter (`limit`), then
            // an Int bitmask of parameters to default, then a marker argument. That is why the
            // lookup lists two Int types and the marker class.
            constructor = YoutubeModuleConfiguration::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
        }
        // With bit 0 set in localMask0, the constructor ignores the 0 passed for `limit` and
        // computes its own default. A null is passed for the marker slot.
        val result = constructor!!.newInstance(limit, localMask0, null)
        // From here the copying matches the direct path above, so any property added to or removed
        // from the class must be changed in both places.
        if (extraSet == 1) {
            result.extra = extra
        }
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        if (moduleBackgroundColorSet == 1) {
            result.moduleBackgroundColor = moduleBackgroundColor
        }
        result.moduleHeight = moduleHeight ?: result.moduleHeight
        if (moduleItemBackgroundColorSet == 1) {
            result.moduleItemBackgroundColor = moduleItemBackgroundColor
        }
        if (moduleItemHeadlineColorSet == 1) {
            result.moduleItemHeadlineColor = moduleItemHeadlineColor
        }
        if (moduleItemHeadlineFontSet == 1) {
            result.moduleItemHeadlineFont = moduleItemHeadlineFont
        }
        if (moduleItemHeadlineSizeSet == 1) {
            result.moduleItemHeadlineSize = moduleItemHeadlineSize
        }
        if (moduleItemSubheadlineColorSet == 1) {
            result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        }
        if (moduleItemSubheadlineFontSet == 1) {
            result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        }
        if (moduleItemSubheadlineSizeSet == 1) {
            result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        }
        if (moduleTitleSet == 1) {
            result.moduleTitle = moduleTitle
        }
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        if (typeSet == 1) {
            result.type = type
        }
        return result
    }

    /**
     * Writes every property under the same key names fromJson reads, in the order of the options
     * table. A value written here therefore reads back through fromJson into the same properties.
     */
    override fun toJson(writer: JsonWriter, value_: YoutubeModuleConfiguration?) {
        // A null top-level value is rejected here rather than written as JSON null. Callers
        // needing nulls must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 23 keys are written, defaults included. Nullable properties go through the nullable
        // adapters, so a null value is handed to the writer as JSON null instead of throwing.
        writer.beginObject()
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("extra")
        nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra)
        writer.name("fillContainer")
        booleanAdapter.toJson(writer, value_.fillContainer)
        writer.name("hideOnPhone")
        booleanAdapter.toJson(writer, value_.hideOnPhone)
        writer.name("hideOnTablet")
        booleanAdapter.toJson(writer, value_.hideOnTablet)
        writer.name("leftMargin")
        intAdapter.toJson(writer, value_.leftMargin)
        writer.name("marginAboveTitle")
        intAdapter.toJson(writer, value_.marginAboveTitle)
        writer.name("marginBelowTitle")
        intAdapter.toJson(writer, value_.marginBelowTitle)
        writer.name("moduleBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.moduleBackgroundColor)
        writer.name("moduleHeight")
        intAdapter.toJson(writer, value_.moduleHeight)
        writer.name("moduleItemBackgroundColor")
        nullableStringAdapter.toJson(writer, value_.moduleItemBackgroundColor)
        writer.name("moduleItemHeadlineColor")
        nullableStringAdapter.toJson(writer, value_.moduleItemHeadlineColor)
        writer.name("moduleItemHeadlineFont")
        nullableStringAdapter.toJson(writer, value_.moduleItemHeadlineFont)
        writer.name("moduleItemHeadlineSize")
        nullableIntAdapter.toJson(writer, value_.moduleItemHeadlineSize)
        writer.name("moduleItemSubheadlineColor")
        nullableStringAdapter.toJson(writer, value_.moduleItemSubheadlineColor)
        writer.name("moduleItemSubheadlineFont")
        nullableStringAdapter.toJson(writer, value_.moduleItemSubheadlineFont)
        writer.name("moduleItemSubheadlineSize")
        nullableIntAdapter.toJson(writer, value_.moduleItemSubheadlineSize)
        writer.name("moduleTitle")
        nullableStringAdapter.toJson(writer, value_.moduleTitle)
        writer.name("moduleTitleColor")
        // `moduleTitleColor` and `moduleTitleFont` use the non-null string adapter, mirroring how
        // fromJson rejects null for these two keys.
        stringAdapter.toJson(writer, value_.moduleTitleColor)
        writer.name("moduleTitleFont")
        stringAdapter.toJson(writer, value_.moduleTitleFont)
        writer.name("moduleTitleSize")
        intAdapter.toJson(writer, value_.moduleTitleSize)
        writer.name("numberOfRows")
        intAdapter.toJson(writer, value_.numberOfRows)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
