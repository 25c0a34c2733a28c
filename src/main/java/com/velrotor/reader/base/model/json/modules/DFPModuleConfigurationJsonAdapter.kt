/*
 * Converts DFPModuleConfiguration objects to and from JSON objects with Moshi. fromJson matches
 * each key against the options table, reads its value into a local with one of seven cached
 * delegate adapters, and skips unknown keys. It then builds the object from nine constructor
 * arguments. Inside apply it overwrites the remaining mutable properties only for keys that were
 * present, so absent keys keep the object's initial values. Nullable properties track presence
 * with a Set flag, so an explicit null still overrides, while non-null properties reject null with
 * an exception. toJson writes all 31 keys back in a fixed order.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DFPModuleConfigurationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DFPModuleConfiguration>() {
    /**
     * selectName returns a key's position in this list, so the numbered branches in fromJson
     * depend on this exact order, from adHeight at 0 to type at 30. Inserting or reordering a name
     * means renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adHeight",
            "adUnitId", "adWidth", "issue", "templateId", "titleKeys", "titleValues",
            "dfpTargetingKeys", "dfpTargetingValues", "extra", "fillContainer",
            "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle",
            "marginBelowTitle", "moduleBackgroundColor", "moduleHeight",
            "moduleItemBackgroundColor", "moduleItemHeadlineColor", "moduleItemHeadlineFont",
            "moduleItemHeadlineSize", "moduleItemSubheadlineColor",
            "moduleItemSubheadlineFont", "moduleItemSubheadlineSize", "moduleTitle",
            "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows", "type")

    /**
     * javaObjectType gives the boxed Integer type, so this adapter can return and write null. It
     * is shared by adHeight, adWidth, moduleItemHeadlineSize and moduleItemSubheadlineSize.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "adHeight")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adUnitId")

    /**
     * Shared by the four string-list keys: titleKeys, titleValues, dfpTargetingKeys and
     * dfpTargetingValues.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "titleKeys")

    /**
     * subtypeOf(Any) builds wildcard key and value types, so extra takes any JSON object without a
     * fixed value type.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
                    Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    /**
     * Used for fillContainer, hideOnPhone and hideOnTablet. In fromJson a null result from it is
     * turned into an exception rather than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "fillContainer")

    /**
     * Used for the margins, moduleHeight, moduleTitleSize and numberOfRows, all of which reject
     * JSON null in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "leftMargin")

    /**
     * Used only for moduleTitleColor and moduleTitleFont, which reject null. Every other string
     * key goes through nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "moduleTitleColor")

    /**
     * Capacity 44 is the exact result length: 21 characters of prefix, 22 of the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DFPModuleConfiguration").append(')')
    }

    override fun fromJson(reader: JsonReader): DFPModuleConfiguration {
        // Values are collected in locals first because the object can only be built once the
        // constructor arguments are known, after the whole JSON object has been read.
        var adHeight: Int? = null
        var adUnitId: String? = null
        var adWidth: Int? = null
        var issue: String? = null
        var templateId: String? = null
        var titleKeys: List<String>? = null
        var titleValues: List<String>? = null
        var dfpTargetingKeys: List<String>? = null
        var dfpTargetingValues: List<String>? = null
        var extra: Map<*, *>? = null
        // Presence flags exist only for nullable properties assigned after construction, where a
        // null local cannot tell a missing key from an explicit JSON null.
        var extraSet = false
        // For non-null properties the nullable local is itself the presence marker: a JSON null
        // throws before assignment, so a null local can only mean the key was absent.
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
        // beginObject fails unless the next token opens an object, so an array or primitive is
        // rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice just reassigns its local, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> adHeight = nullableIntAdapter.fromJson(reader)
                1 -> adUnitId = nullableStringAdapter.fromJson(reader)
                2 -> adWidth = nullableIntAdapter.fromJson(reader)
                3 -> issue = nullableStringAdapter.fromJson(reader)
                4 -> templateId = nullableStringAdapter.fromJson(reader)
                5 -> titleKeys = nullableListOfStringAdapter.fromJson(reader)
                6 -> titleValues = nullableListOfStringAdapter.fromJson(reader)
                7 -> dfpTargetingKeys = nullableListOfStringAdapter.fromJson(reader)
                8 -> dfpTargetingValues = nullableListOfStringAdapter.fromJson(reader)
                9 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                // Util.unexpectedNull builds an exception naming the property, its JSON name and
                // the reader's path. For {"fillContainer": null} parsing stops here instead of
                // keeping the initial value.
                10 -> fillContainer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fillContainer",
        "fillContainer", reader)
                11 -> hideOnPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideOnPhone",
        "hideOnPhone", reader)
                12 -> hideOnTablet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideOnTablet",
        "hideOnTablet", reader)
                13 -> leftMargin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftMargin",
        "leftMargin", reader)
                14 -> marginAboveTitle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marginAboveTitle",
        "marginAboveTitle", reader)
                15 -> marginBelowTitle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marginBelowTitle",
        "marginBelowTitle", reader)
                16 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                17 -> moduleHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleHeight",
        "moduleHeight", reader)
                18 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                19 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                20 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                21 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                22 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                23 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                24 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                25 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                26 -> moduleTitleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleTitleColor",
        "moduleTitleColor", reader)
                27 -> moduleTitleFont = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleTitleFont",
        "moduleTitleFont", reader)
                28 -> moduleTitleSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleTitleSize",
        "moduleTitleSize", reader)
                29 -> numberOfRows = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfRows",
        "numberOfRows", reader)
                30 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue consumes its whole value,
                    // nested objects included. Without skipValue, the next selectName would land
                    // on a value instead of a name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so a caller reading an enclosing array or object can continue
        // past this one.
        reader.endObject()
        // These nine values are passed even when their keys were absent, so a missing key here
        // becomes null rather than any constructor default.
        return DFPModuleConfiguration(
            adHeight = adHeight,
            adUnitId = adUnitId,
            adWidth = adWidth,
            issue = issue,
            templateId = templateId,
            titleKeys = titleKeys,
            titleValues = titleValues,
            dfpTargetingKeys = dfpTargetingKeys,
            dfpTargetingValues = dfpTargetingValues
        ).apply {
            // Each property below starts with the value construction gave it, and each assignment
            // keeps that value unless its key was read.
            this.extra = if (extraSet) extra else this.extra
            // Elvis form for non-null properties. With no fillContainer key the local is null and
            // this.fillContainer is kept; with "fillContainer": false the local is false and
            // replaces it.
            this.fillContainer = fillContainer ?: this.fillContainer
            this.hideOnPhone = hideOnPhone ?: this.hideOnPhone
            this.hideOnTablet = hideOnTablet ?: this.hideOnTablet
            this.leftMargin = leftMargin ?: this.leftMargin
            this.marginAboveTitle = marginAboveTitle ?: this.marginAboveTitle
            this.marginBelowTitle = marginBelowTitle ?: this.marginBelowTitle
            // Flag form for nullable properties. {"moduleBackgroundColor": null} sets the flag, so
            // the property becomes null even if its initial value was not, while an absent key
            // leaves it untouched.
            this.moduleBackgroundColor = if (moduleBackgroundColorSet)
                    moduleBackgroundColor else this.moduleBackgroundColor
            this.moduleHeight = moduleHeight ?: this.moduleHeight
            this.moduleItemBackgroundColor = if (moduleItemBackgroundColorSet)
                    moduleItemBackgroundColor else this.moduleItemBackgroundColor
            this.moduleItemHeadlineColor = if (moduleItemHeadlineColorSet)
                    moduleItemHeadlineColor else this.moduleItemHeadlineColor
            this.moduleItemHeadlineFont = if (moduleItemHeadlineFontSet)
                    moduleItemHeadlineFont else this.moduleItemHeadlineFont
            this.moduleItemHeadlineSize = if (moduleItemHeadlineSizeSet)
                    moduleItemHeadlineSize else this.moduleItemHeadlineSize
            this.moduleItemSubheadlineColor = if (moduleItemSubheadlineColorSet)
                    moduleItemSubheadlineColor else this.moduleItemSubheadlineColor
            this.moduleItemSubheadlineFont = if (moduleItemSubheadlineFontSet)
                    moduleItemSubheadlineFont else this.moduleItemSubheadlineFont
            this.moduleItemSubheadlineSize = if (moduleItemSubheadlineSizeSet)
                    moduleItemSubheadlineSize else this.moduleItemSubheadlineSize
            this.moduleTitle = if (moduleTitleSet) moduleTitle else this.moduleTitle
            // Reaching here with a null moduleTitleColor means the key was absent, because an
            // explicit null already threw inside the loop.
            this.moduleTitleColor = moduleTitleColor ?: this.moduleTitleColor
            this.moduleTitleFont = moduleTitleFont ?: this.moduleTitleFont
            this.moduleTitleSize = moduleTitleSize ?: this.moduleTitleSize
            this.numberOfRows = numberOfRows ?: this.numberOfRows
            // type also uses the flag form, so an explicit null clears it while a missing key
            // keeps its initial value.
            this.type = if (typeSet) type else this.type
        }
    }

    /**
     * A null root value is rejected instead of being written as JSON null. Callers wanting null
     * output wrap the adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: DFPModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, null or not. A null goes out as JSON null, which Moshi's
        // JsonWriter drops along with its name unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("adHeight")
        nullableIntAdapter.toJson(writer, value_.adHeight)
        writer.name("adUnitId")
        nullableStringAdapter.toJson(writer, value_.adUnitId)
        writer.name("adWidth")
        nullableIntAdapter.toJson(writer, value_.adWidth)
        writer.name("issue")
        nullableStringAdapter.toJson(writer, value_.issue)
        writer.name("templateId")
        nullableStringAdapter.toJson(writer, value_.templateId)
        writer.name("titleKeys")
        nullableListOfStringAdapter.toJson(writer, value_.titleKeys)
        writer.name("titleValues")
        nullableListOfStringAdapter.toJson(writer, value_.titleValues)
        writer.name("dfpTargetingKeys")
        nullableListOfStringAdapter.toJson(writer, value_.dfpTargetingKeys)
        writer.name("dfpTargetingValues")
        nullableListOfStringAdapter.toJson(writer, value_.dfpTargetingValues)
        writer.name("extra")
        nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra)
        writer.name("fillContainer")
        // The three flags go through the non-null Boolean adapter, mirroring how fromJson refuses
        // null for them.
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
        // When moduleTitle is null and the writer drops nulls, the key is missing on re-read, and
        // fromJson then keeps the initial value rather than null.
        writer.name("moduleTitle")
        nullableStringAdapter.toJson(writer, value_.moduleTitle)
        writer.name("moduleTitleColor")
        stringAdapter.toJson(writer, value_.moduleTitleColor)
        writer.name("moduleTitleFont")
        stringAdapter.toJson(writer, value_.moduleTitleFont)
        writer.name("moduleTitleSize")
        intAdapter.toJson(writer, value_.moduleTitleSize)
        writer.name("numberOfRows")
        // numberOfRows, like the other Int properties written with intAdapter, is expected to hold
        // a value, matching fromJson's rejection of null for it.
        intAdapter.toJson(writer, value_.numberOfRows)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
