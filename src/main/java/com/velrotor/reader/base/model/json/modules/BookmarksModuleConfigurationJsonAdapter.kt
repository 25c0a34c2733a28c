/*
 * Converts BookmarksModuleConfiguration objects to and from JSON objects through Moshi. The
 * delegate adapters are resolved once at construction and shared by every property of the same
 * value shape. fromJson collects each known key into a local variable and then builds the object
 * from the required title. It copies over only values the JSON actually supplied, so omitted keys
 * keep whatever the constructor set. toJson writes all 23 properties in the same order as the
 * option list, so its output reads back through fromJson.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BookmarksModuleConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<BookmarksModuleConfiguration>() {
    /**
     * selectName returns the position of a matched name in this list, and the numbered branches in
     * fromJson depend on that exact order. Inserting or reordering a name shifts every later
     * branch onto the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "extra", "fillContainer",
            "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle",
            "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor", "moduleItemHeadlineColor",
            "moduleItemHeadlineFont", "moduleItemHeadlineSize", "moduleItemSubheadlineColor",
            "moduleItemSubheadlineFont", "moduleItemSubheadlineSize", "moduleTitle", "moduleTitleColor",
            "moduleTitleFont", "moduleTitleSize", "numberOfRows", "type")

    /**
     * Serves the three non-null string properties: title, moduleTitleColor and moduleTitleFont.
     * The last argument only names the property in Moshi's lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * The wildcard key and value types let any JSON object content be read into the extra map.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<Any?, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    /**
     * Uses the primitive boolean type and is shared by fillContainer, hideOnPhone and
     * hideOnTablet.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "fillContainer")

    /**
     * One primitive int delegate serves all eight non-null integer properties, not just
     * leftMargin.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "leftMargin")

    /**
     * Resolves the same String type as stringAdapter. It differs only in that its null results are
     * kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "moduleBackgroundColor")

    /**
     * The boxed Int type lets a JSON null reach the two nullable size properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "moduleItemHeadlineSize")

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("BookmarksModuleConfiguration")
                    .append(')')
        }

    /**
     * Reads one JSON object in a single pass. A key that appears twice simply overwrites its
     * local, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): BookmarksModuleConfiguration {
        // A null local means the key has not been seen. For non-null properties it can mean
        // nothing else, because an explicit JSON null throws.
        var title: String? = null
        var extra: Map<Any?, Any?>? = null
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

        // These flags exist because a null local cannot tell an absent key from an explicit null.
        // For example, "moduleTitle": null sets moduleTitleSet and later overwrites the default
        // with null, while a missing key leaves the default alone.
        var moduleBackgroundColorSet = false
        var moduleItemBackgroundColorSet = false
        var moduleItemHeadlineColorSet = false
        var moduleItemHeadlineFontSet = false
        var moduleItemHeadlineSizeSet = false
        var moduleItemSubheadlineColorSet = false
        var moduleItemSubheadlineFontSet = false
        var moduleItemSubheadlineSizeSet = false
        var moduleTitleSet = false
        var typeSet = false
        var extraSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1.
            when (reader.selectName(options)) {
                // For non-null properties, an explicit JSON null fails here with unexpectedNull
                // instead of falling back to the default.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                // extra is nullable, so it is tracked with a flag like the other nullable
                // properties.
                1 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                2 -> fillContainer = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                3 -> hideOnPhone = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                4 -> hideOnTablet = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                5 -> leftMargin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftMargin",
                        "leftMargin", reader)
                6 -> marginAboveTitle = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                7 -> marginBelowTitle = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                8 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                9 -> moduleHeight = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                10 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                11 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                12 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                13 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                14 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                15 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                16 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                17 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                18 -> moduleTitleColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                19 -> moduleTitleFont = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                20 -> moduleTitleSize = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                21 -> numberOfRows = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                22 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must match beginObject. It consumes the closing brace before the object is built.
        reader.endObject()

        // title is the only constructor argument. A missing title throws missingProperty, but only
        // after the whole object has been read.
        val result = BookmarksModuleConfiguration(
                title = title ?: throw Util.missingProperty("title", "title", reader)
        )

        // Assigned only when the key appeared, so an explicit null replaces the default but an
        // absent key does not.
        if (extraSet) result.extra = extra
        // The elvis fallback keeps the constructor default when the key was absent. For example,
        // {"title":"A","numberOfRows":3} sets numberOfRows to 3 and leaves fillContainer and the
        // margins at their defaults.
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        // Here the flag pattern applies to nullable colours, fonts and sizes. Unlike the elvis
        // lines, it can store null.
        if (moduleBackgroundColorSet) result.moduleBackgroundColor = moduleBackgroundColor
        result.moduleHeight = moduleHeight ?: result.moduleHeight
        if (moduleItemBackgroundColorSet) result.moduleItemBackgroundColor = moduleItemBackgroundColor
        if (moduleItemHeadlineColorSet) result.moduleItemHeadlineColor = moduleItemHeadlineColor
        if (moduleItemHeadlineFontSet) result.moduleItemHeadlineFont = moduleItemHeadlineFont
        if (moduleItemHeadlineSizeSet) result.moduleItemHeadlineSize = moduleItemHeadlineSize
        if (moduleItemSubheadlineColorSet) result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        if (moduleItemSubheadlineFontSet) result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        if (moduleItemSubheadlineSizeSet) result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        if (moduleTitleSet) result.moduleTitle = moduleTitle
        // moduleTitleColor, moduleTitleFont and moduleTitleSize follow the elvis pattern because
        // an explicit null for them already threw during reading.
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        // type is nullable and uses its flag, so "type": null clears the default.
        if (typeSet) result.type = type

        return result
    }

    /**
     * Requires a non-null value and throws NullPointerException otherwise. Callers needing null
     * support wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: BookmarksModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list. Nullable properties are handed
        // to their delegates as they are, whatever their value.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("extra")
        // The cast matches the map delegate's declared type so the extra map can be passed to it.
        nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra as Map<Any?, Any?>?)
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
        // type is written last, matching its final position in options, before the object is
        // closed.
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
