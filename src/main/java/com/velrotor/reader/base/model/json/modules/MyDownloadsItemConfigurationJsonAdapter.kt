/*
 * Converts a MyDownloadsItemConfiguration to and from a JSON object using Moshi. Each property is
 * read or written through an adapter that Moshi supplies, and the adapter is chosen by whether the
 * property may hold null. fromJson first collects every recognised key into local variables. It
 * then builds the object with its no-argument constructor and overwrites only the properties the
 * JSON actually supplied, so constructor defaults survive for absent keys. toJson writes all 22
 * keys in one fixed order.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only here, to look up the property adapters once; every call to
 * fromJson and toJson reuses them.
 */
class MyDownloadsItemConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<MyDownloadsItemConfiguration>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numbered branches in fromJson: "extra" is 0 and "type" is 21. Inserting a name anywhere but
     * the end shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("extra", "fillContainer", "hideOnPhone",
        "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle",
        "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
        "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
        "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
        "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize",
        "numberOfRows", "type")

    /**
     * The type is Map<? extends Object, ? extends Object>, and the result is held as Map<Any,
     * Any>?.
     */
    private val extraAdapter: JsonAdapter<Map<Any, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
            Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    /**
     * A single adapter serves fillContainer, hideOnPhone and hideOnTablet. The field name passed
     * here is only the one Moshi uses when it reports an error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "fillContainer")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "leftMargin")

    /**
     * Serves every String property that may be null, as well as type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "moduleBackgroundColor")

    /**
     * The lookup uses the boxed Integer type, so JSON null can be read as null for the two item
     * size properties, whereas intAdapter is used only for properties that must not be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "moduleItemHeadlineSize")

    /**
     * Used only for moduleTitleColor and moduleTitleFont, whose null values are rejected in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "moduleTitleColor")

    @Suppress("ReturnCount")
    override fun fromJson(reader: JsonReader): MyDownloadsItemConfiguration {
        reader.beginObject()
        // Each nullable property also gets a Set flag, because null alone cannot tell "key absent"
        // apart from "key present with JSON null". Non-null properties need no flag, since null
        // can only mean absent for them.
        var extra: Map<Any, Any>? = null
        var extraSet = false
        var fillContainer: Boolean? = null
        var hideOnPhone: Boolean? = null
        var hideOnTablet: Boolean? = null
        var leftMargin: Int? = null
        var marginAboveTitle: Int? = null
        var marginBelowTitle: Int? = null
        var moduleBackgroundColor: String? = null
        var moduleBackgroundColorSet = false
        var moduleHeight: Int? = null
        var moduleItemBackgroundColor: String? = null
        var moduleItemBackgroundColorSet = false
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineColorSet = false
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineFontSet = false
        var moduleItemHeadlineSize: Int? = null
        var moduleItemHeadlineSizeSet = false
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineColorSet = false
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineFontSet = false
        var moduleItemSubheadlineSize: Int? = null
        var moduleItemSubheadlineSizeSet = false
        var moduleTitle: String? = null
        var moduleTitleSet = false
        var moduleTitleColor: String? = null
        var moduleTitleFont: String? = null
        var moduleTitleSize: Int? = null
        var numberOfRows: Int? = null
        var type: String? = null
        var typeSet = false
        while (reader.hasNext()) {
            // A key that is not in options gives -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and its whole value, including any nested object or array, are
                    // consumed, so that the next hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    extra = extraAdapter.fromJson(reader)
                    extraSet = true
                }
                // For a property that must not be null, a JSON null stops parsing with the
                // exception that Util.unexpectedNull builds, which names the property and the
                // reader's path.
                1 -> fillContainer = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                2 -> hideOnPhone = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                3 -> hideOnTablet = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                4 -> leftMargin = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                5 -> marginAboveTitle = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                6 -> marginBelowTitle = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                7 -> {
                    // Here a JSON null is accepted and still marks the key as seen, so it later
                    // replaces the default with null.
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                8 -> moduleHeight = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                9 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                10 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                11 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                12 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                13 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                14 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                15 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                16 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                17 -> moduleTitleColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                18 -> moduleTitleFont = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                19 -> moduleTitleSize = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                20 -> numberOfRows = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                21 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        // This must come after the loop to consume the closing brace; otherwise the reader would
        // be left inside the object for whoever called it.
        reader.endObject()
        // Built with no arguments so that its own initial values act as defaults for every key the
        // JSON left out.
        val result = MyDownloadsItemConfiguration()
        // Example: {"extra": null} sets extraSet, so result.extra becomes null. If "extra" is
        // missing, the constructor's value is kept.
        if (extraSet) result.extra = extra
        // A null local here can only mean the key was absent, because a JSON null would already
        // have thrown. Example: with no "fillContainer" key, the constructor's fillContainer
        // stays.
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        if (moduleBackgroundColorSet) result.moduleBackgroundColor = moduleBackgroundColor
        result.moduleHeight = moduleHeight ?: result.moduleHeight
        if (moduleItemBackgroundColorSet)
            result.moduleItemBackgroundColor = moduleItemBackgroundColor
        if (moduleItemHeadlineColorSet) result.moduleItemHeadlineColor = moduleItemHeadlineColor
        if (moduleItemHeadlineFontSet) result.moduleItemHeadlineFont = moduleItemHeadlineFont
        if (moduleItemHeadlineSizeSet) result.moduleItemHeadlineSize = moduleItemHeadlineSize
        if (moduleItemSubheadlineColorSet)
            result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        if (moduleItemSubheadlineFontSet)
            result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        if (moduleItemSubheadlineSizeSet)
            result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        if (moduleTitleSet) result.moduleTitle = moduleTitle
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        if (typeSet) result.type = type
        return result
    }

    /**
     * Every property is written, even when it still holds its constructor default, so a round trip
     * through fromJson sets all keys explicitly.
     */
    override fun toJson(writer: JsonWriter, value: MyDownloadsItemConfiguration?) {
        if (value == null) {
            // A null top-level value cannot be written, so the caller must wrap the adapter with
            // nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("extra")
        // The cast matches extraAdapter's declared type.
        extraAdapter.toJson(writer, value.extra as Map<Any, Any>?)
        writer.name("fillContainer")
        booleanAdapter.toJson(writer, value.fillContainer)
        writer.name("hideOnPhone")
        booleanAdapter.toJson(writer, value.hideOnPhone)
        writer.name("hideOnTablet")
        booleanAdapter.toJson(writer, value.hideOnTablet)
        writer.name("leftMargin")
        intAdapter.toJson(writer, value.leftMargin)
        writer.name("marginAboveTitle")
        intAdapter.toJson(writer, value.marginAboveTitle)
        writer.name("marginBelowTitle")
        intAdapter.toJson(writer, value.marginBelowTitle)
        writer.name("moduleBackgroundColor")
        // A null here is written as a JSON null value. Whether the "moduleBackgroundColor" name is
        // emitted with it depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.moduleBackgroundColor)
        writer.name("moduleHeight")
        intAdapter.toJson(writer, value.moduleHeight)
        writer.name("moduleItemBackgroundColor")
        nullableStringAdapter.toJson(writer, value.moduleItemBackgroundColor)
        writer.name("moduleItemHeadlineColor")
        nullableStringAdapter.toJson(writer, value.moduleItemHeadlineColor)
        writer.name("moduleItemHeadlineFont")
        nullableStringAdapter.toJson(writer, value.moduleItemHeadlineFont)
        writer.name("moduleItemHeadlineSize")
        nullableIntAdapter.toJson(writer, value.moduleItemHeadlineSize)
        writer.name("moduleItemSubheadlineColor")
        nullableStringAdapter.toJson(writer, value.moduleItemSubheadlineColor)
        writer.name("moduleItemSubheadlineFont")
        nullableStringAdapter.toJson(writer, value.moduleItemSubheadlineFont)
        writer.name("moduleItemSubheadlineSize")
        nullableIntAdapter.toJson(writer, value.moduleItemSubheadlineSize)
        writer.name("moduleTitle")
        nullableStringAdapter.toJson(writer, value.moduleTitle)
        writer.name("moduleTitleColor")
        stringAdapter.toJson(writer, value.moduleTitleColor)
        writer.name("moduleTitleFont")
        stringAdapter.toJson(writer, value.moduleTitleFont)
        writer.name("moduleTitleSize")
        intAdapter.toJson(writer, value.moduleTitleSize)
        writer.name("numberOfRows")
        intAdapter.toJson(writer, value.numberOfRows)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * Only used for debugging and log output, and has no part in reading or writing JSON.
     */
    override fun toString() = "GeneratedJsonAdapter(MyDownloadsItemConfiguration)"
}
