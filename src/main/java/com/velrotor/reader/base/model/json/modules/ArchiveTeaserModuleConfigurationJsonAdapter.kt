/*
 * Converts an ArchiveTeaserModuleConfiguration to and from a JSON object with Moshi. The options
 * table maps each accepted key to an index. fromJson streams the object once and sends each value
 * through one of the per-type adapters held as fields. It then passes years and deviation_days to
 * the constructor and assigns every other property afterwards, only when its key appeared. toJson
 * writes all twenty-four keys back in the same order as the options table, and the field adapters
 * are resolved once at construction so one instance serves many reads and writes.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to look up the element adapters below and is not kept as a
 * property afterwards.
 */
class ArchiveTeaserModuleConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArchiveTeaserModuleConfiguration>() {

    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson
     * depend on this exact order and inserting a key shifts every later branch; "deviation_days"
     * is the only snake_case key and feeds deviationDays.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("years", "deviation_days", "extra", "fillContainer",
            "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle",
            "marginBelowTitle", "moduleBackgroundColor", "moduleHeight",
            "moduleItemBackgroundColor", "moduleItemHeadlineColor",
            "moduleItemHeadlineFont", "moduleItemHeadlineSize",
            "moduleItemSubheadlineColor", "moduleItemSubheadlineFont",
            "moduleItemSubheadlineSize", "moduleTitle", "moduleTitleColor",
            "moduleTitleFont", "moduleTitleSize", "numberOfRows", "type")

    /**
     * One adapter per value type is shared by all properties of that type; the trailing name is
     * just that of the first property using it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "years")

    /**
     * Types.subtypeOf(Any) makes both key and value wildcards, so extra accepts any JSON object
     * whatever its value types.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
                Types.subtypeOf(Any::class.java)),
            emptySet(), "extra")

    /**
     * The Boolean and Int adapters serve non-null properties, so fromJson pairs each read with a
     * null check.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "fillContainer")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "leftMargin")

    /**
     * javaObjectType gives the boxed Integer type, so this adapter can carry null for the two
     * optional size properties, unlike intAdapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "moduleItemHeadlineSize")

    /**
     * Used for moduleTitleColor and moduleTitleFont, the only non-null String properties besides
     * none of the nullable ones.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "moduleTitleColor")

    /**
     * Reads into locals first because the constructor takes only years and deviationDays and the
     * rest is applied to the built object; when a key repeats, the later value wins since each
     * branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): ArchiveTeaserModuleConfiguration {
        var years: String? = null
        var deviationDays: String? = null
        var extra: Map<*, *>? = null
        var fillContainer: Boolean? = null
        var hideOnPhone: Boolean? = null
        var hideOnTablet: Boolean? = null
        var leftMargin: Int? = null
        var marginAboveTitle: Int? = null
        var marginBelowTitle: Int? = null
        var moduleBackgroundColor: String? = null
        var moduleHeight: Int? = null
        var moduleItemBackgroundColor: String? = null
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineSize: Int? = null
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineSize: Int? = null
        var moduleTitle: String? = null
        var moduleTitleColor: String? = null
        var moduleTitleFont: String? = null
        var moduleTitleSize: Int? = null
        var numberOfRows: Int? = null
        var type: String? = null
        // The _set flags tell an absent key from an explicit JSON null for nullable properties:
        // with {"moduleTitle": null} the flag becomes true and null replaces the default, while a
        // missing key leaves the default untouched.
        var extra_set = false
        var moduleBackgroundColor_set = false
        var moduleItemBackgroundColor_set = false
        var moduleItemHeadlineColor_set = false
        var moduleItemHeadlineFont_set = false
        var moduleItemHeadlineSize_set = false
        var moduleItemSubheadlineColor_set = false
        var moduleItemSubheadlineFont_set = false
        var moduleItemSubheadlineSize_set = false
        var moduleTitle_set = false
        var type_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, which falls to the skip branch.
            when (reader.selectName(options)) {
                0 -> years = nullableStringAdapter.fromJson(reader)
                1 -> deviationDays = nullableStringAdapter.fromJson(reader)
                2 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extra_set = true
                }
                // A JSON null for a non-null property fails with a JsonDataException naming the
                // property and reader path instead of silently keeping the default.
                3 -> fillContainer = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                4 -> hideOnPhone = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                5 -> hideOnTablet = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                6 -> leftMargin = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                7 -> marginAboveTitle = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                8 -> marginBelowTitle = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                9 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColor_set = true
                }
                10 -> moduleHeight = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                11 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColor_set = true
                }
                12 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColor_set = true
                }
                13 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFont_set = true
                }
                14 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSize_set = true
                }
                15 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColor_set = true
                }
                16 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFont_set = true
                }
                17 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSize_set = true
                }
                18 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitle_set = true
                }
                19 -> moduleTitleColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                20 -> moduleTitleFont = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                21 -> moduleTitleSize = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                22 -> numberOfRows = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                23 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name so the reader sits at the next
                    // key; an unknown key such as "foo" is therefore dropped without error.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace of the object, which must have been read through to its end.
        reader.endObject()
        // Absent years or deviation_days reach the constructor as null.
        val result = ArchiveTeaserModuleConfiguration(
            years = years,
            deviationDays = deviationDays
        )

        if (extra_set) result.extra = extra
        // For non-null properties a null local can only mean the key was absent, so the elvis
        // keeps the constructor's value; with {"numberOfRows": 3} only numberOfRows changes to 3
        // and fillContainer, leftMargin and the others keep their defaults.
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        // Nullable properties rely on the flag instead, since a null local here could mean either
        // absent or explicit null.
        if (moduleBackgroundColor_set) result.moduleBackgroundColor = moduleBackgroundColor
        result.moduleHeight = moduleHeight ?: result.moduleHeight
        if (moduleItemBackgroundColor_set) result.moduleItemBackgroundColor = moduleItemBackgroundColor
        if (moduleItemHeadlineColor_set) result.moduleItemHeadlineColor = moduleItemHeadlineColor
        if (moduleItemHeadlineFont_set) result.moduleItemHeadlineFont = moduleItemHeadlineFont
        if (moduleItemHeadlineSize_set) result.moduleItemHeadlineSize = moduleItemHeadlineSize
        if (moduleItemSubheadlineColor_set) result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        if (moduleItemSubheadlineFont_set) result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        if (moduleItemSubheadlineSize_set) result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        if (moduleTitle_set) result.moduleTitle = moduleTitle
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        if (type_set) result.type = type
        return result
    }

    /**
     * value_ must be non-null; callers needing null support wrap this adapter with nullSafe(), as
     * the message says.
     */
    override fun toJson(writer: JsonWriter, value_: ArchiveTeaserModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones through adapters that can emit null; whether a
        // null pair shows in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("years")
        nullableStringAdapter.toJson(writer, value_.years)
        // Written under the snake_case key so fromJson reads it back into deviationDays.
        writer.name("deviation_days")
        nullableStringAdapter.toJson(writer, value_.deviationDays)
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

    /**
     * Names the adapter and its target type for logs and error messages; the builder capacity is
     * only a size hint.
     */
    override fun toString(): String {
        val sb = StringBuilder(54)
        sb.append("GeneratedJsonAdapter(").append("ArchiveTeaserModuleConfiguration").append(')')
        return sb.toString()
    }
}
