/*
 * Converts AppSwitchModuleConfiguration to and from a JSON object with Moshi. fromJson reads each
 * key once, maps it to a branch through the options table, decodes it with one of six shared
 * per-type adapters and keeps the result in a local. Only after endObject does it call the
 * seven-argument constructor and then copy the inherited properties onto the new object. Nullable
 * inherited properties carry a Set flag, so an explicit null overwrites while an absent key leaves
 * the constructed value; non-null ones throw on null and fall back with ?: when absent. toJson
 * writes all twenty-nine keys in the same fixed order.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to look up the sub-adapters below once, at construction; the
 * adapter keeps no reference to it.
 */
class AppSwitchModuleConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppSwitchModuleConfiguration>() {
    /**
     * Key table for selectName: each name's position is its branch number in fromJson, so
     * reordering or inserting a name here means renumbering every branch there. Positions 0 to 6
     * are the constructor parameters, and 7 to 28 are the inherited properties in alphabetical
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("applicationId",
            "drawableForButtonImage_phone",
            "drawableForButtonImage_tablet_landscape",
            "drawableForButtonImage_tablet_portrait",
            "urlForButtonImage_phone",
            "urlForButtonImage_tablet_landscape",
            "urlForButtonImage_tablet_portrait",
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
            "type")

    /**
     * Shared by every nullable String property, not only applicationId; the last argument only
     * names the property in Moshi's lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "applicationId")

    /**
     * Decodes extra as a map whose keys and values may be any JSON type, through wildcard subtypes
     * of Any.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
            Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(),
            "extra")

    /**
     * Primitive boolean adapter for fillContainer, hideOnPhone and hideOnTablet; fromJson treats a
     * null from it as an error for each of these.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "fillContainer")

    /**
     * Primitive int adapter for the six non-null Int properties: leftMargin, marginAboveTitle,
     * marginBelowTitle, moduleHeight, moduleTitleSize and numberOfRows.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "leftMargin")

    /**
     * Boxed Int adapter, used only for the two nullable sizes moduleItemHeadlineSize and
     * moduleItemSubheadlineSize, where a JSON null is kept as a value.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "moduleItemHeadlineSize")

    /**
     * Non-null String adapter shared by moduleTitleColor and moduleTitleFont, the only String
     * properties whose null is rejected.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "moduleTitleColor")

    /**
     * Labels the adapter as GeneratedJsonAdapter(AppSwitchModuleConfiguration) in debugging
     * output; 50 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("AppSwitchModuleConfiguration").append(')') }

    /**
     * The reader must sit on a JSON object. Every local starts as null, meaning the key has not
     * been seen; non-null properties need no flag because a present null for them throws, so for
     * them null can only mean absence.
     */
    override fun fromJson(reader: JsonReader): AppSwitchModuleConfiguration {
        var applicationId: String? = null
        var drawableForButtonImage_phone: String? = null
        var drawableForButtonImage_tablet_landscape: String? = null
        var drawableForButtonImage_tablet_portrait: String? = null
        var urlForButtonImage_phone: String? = null
        var urlForButtonImage_tablet_landscape: String? = null
        var urlForButtonImage_tablet_portrait: String? = null
        var extra: Map<*, *>? = null
        // extraSet and the other Set flags separate an absent key from an explicit null. For
        // {"extra": null}, extraSet becomes true and extra stays null, so the built object's extra
        // is overwritten with null; without the key, the flag stays false and the value from
        // construction stays.
        var extraSet: Boolean = false
        var fillContainer: Boolean? = null
        var hideOnPhone: Boolean? = null
        var hideOnTablet: Boolean? = null
        var leftMargin: Int? = null
        var marginAboveTitle: Int? = null
        var marginBelowTitle: Int? = null
        var moduleBackgroundColor: String? = null
        var moduleBackgroundColorSet: Boolean = false
        var moduleHeight: Int? = null
        var moduleItemBackgroundColor: String? = null
        var moduleItemBackgroundColorSet: Boolean = false
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineColorSet: Boolean = false
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineFontSet: Boolean = false
        var moduleItemHeadlineSize: Int? = null
        var moduleItemHeadlineSizeSet: Boolean = false
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineColorSet: Boolean = false
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineFontSet: Boolean = false
        var moduleItemSubheadlineSize: Int? = null
        var moduleItemSubheadlineSizeSet: Boolean = false
        var moduleTitle: String? = null
        var moduleTitleSet: Boolean = false
        var moduleTitleColor: String? = null
        var moduleTitleFont: String? = null
        var moduleTitleSize: Int? = null
        var numberOfRows: Int? = null
        var type: String? = null
        var typeSet: Boolean = false
        // Keys are taken in whatever order the JSON lists them, and a repeated key simply
        // overwrites the earlier local value.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including nested objects or arrays, are
                    // consumed, so unlisted keys never halt the read.
                    reader.skipValue()
                }
                // Constructor parameters need no Set flag, because an absent key and a JSON null
                // both end as null, which is what the constructor receives.
                0 -> applicationId = nullableStringAdapter.fromJson(reader)
                1 -> drawableForButtonImage_phone = nullableStringAdapter.fromJson(reader)
                2 -> drawableForButtonImage_tablet_landscape = nullableStringAdapter
                        .fromJson(reader)
                3 -> drawableForButtonImage_tablet_portrait = nullableStringAdapter.fromJson(reader)
                4 -> urlForButtonImage_phone = nullableStringAdapter.fromJson(reader)
                5 -> urlForButtonImage_tablet_landscape = nullableStringAdapter.fromJson(reader)
                6 -> urlForButtonImage_tablet_portrait = nullableStringAdapter.fromJson(reader)
                7 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                8 -> {
                    fillContainer = booleanAdapter.fromJson(reader)
                    // The check runs right after the read so the error is raised at this key;
                    // Util.unexpectedNull builds an exception naming the property and the reader's
                    // position, which is then thrown.
                    if (fillContainer == null) {
                        throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                    }
                }
                9 -> {
                    hideOnPhone = booleanAdapter.fromJson(reader)
                    if (hideOnPhone == null) {
                        throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                    }
                }
                10 -> {
                    hideOnTablet = booleanAdapter.fromJson(reader)
                    if (hideOnTablet == null) {
                        throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                    }
                }
                11 -> {
                    leftMargin = intAdapter.fromJson(reader)
                    if (leftMargin == null) {
                        throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                    }
                }
                12 -> {
                    marginAboveTitle = intAdapter.fromJson(reader)
                    if (marginAboveTitle == null) {
                        throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                    }
                }
                13 -> {
                    marginBelowTitle = intAdapter.fromJson(reader)
                    if (marginBelowTitle == null) {
                        throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                    }
                }
                // Optional colour and font strings take a JSON null as a real value and only
                // record that the key was seen.
                14 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                15 -> {
                    moduleHeight = intAdapter.fromJson(reader)
                    if (moduleHeight == null) {
                        throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                    }
                }
                16 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                17 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                18 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                19 -> {
                    // Same pattern through nullableIntAdapter: {"moduleItemHeadlineSize": null}
                    // sets the flag and later writes null over the object's size.
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                20 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                21 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                22 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                23 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                // Unlike moduleTitle just above, the title colour, font and size go through
                // non-null adapters and fail on a JSON null.
                24 -> {
                    moduleTitleColor = stringAdapter.fromJson(reader)
                    if (moduleTitleColor == null) {
                        throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                    }
                }
                25 -> {
                    moduleTitleFont = stringAdapter.fromJson(reader)
                    if (moduleTitleFont == null) {
                        throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                    }
                }
                26 -> {
                    moduleTitleSize = intAdapter.fromJson(reader)
                    if (moduleTitleSize == null) {
                        throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                    }
                }
                27 -> {
                    numberOfRows = intAdapter.fromJson(reader)
                    if (numberOfRows == null) {
                        throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                    }
                }
                // type is the last listed key; it is nullable and flagged like the other optional
                // strings.
                28 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        // endObject consumes the closing brace, so the reader is left just past this object for
        // any enclosing read.
        reader.endObject()
        // Only the seven constructor values pass through the constructor. The inherited properties
        // are set afterwards inside apply, so whatever the object holds for them after
        // construction is the fallback value.
        return AppSwitchModuleConfiguration(applicationId, drawableForButtonImage_phone,
                drawableForButtonImage_tablet_landscape, drawableForButtonImage_tablet_portrait,
                urlForButtonImage_phone, urlForButtonImage_tablet_landscape,
                urlForButtonImage_tablet_portrait).apply {
            // Flagged properties are assigned only when their key appeared, and they copy null too
            // when the JSON said null.
            if (extraSet) {
                this.extra = extra
            }
            // Elvis fallback: a non-null local means the key was present, since a present null
            // already threw, while a null local means absent, so the property keeps its current
            // value. For example, JSON without fillContainer leaves this.fillContainer as
            // constructed.
            this.fillContainer = fillContainer ?: this.fillContainer
            this.hideOnPhone = hideOnPhone ?: this.hideOnPhone
            this.hideOnTablet = hideOnTablet ?: this.hideOnTablet
            this.leftMargin = leftMargin ?: this.leftMargin
            this.marginAboveTitle = marginAboveTitle ?: this.marginAboveTitle
            this.marginBelowTitle = marginBelowTitle ?: this.marginBelowTitle
            if (moduleBackgroundColorSet) {
                this.moduleBackgroundColor = moduleBackgroundColor
            }
            this.moduleHeight = moduleHeight ?: this.moduleHeight
            if (moduleItemBackgroundColorSet) {
                this.moduleItemBackgroundColor = moduleItemBackgroundColor
            }
            if (moduleItemHeadlineColorSet) {
                this.moduleItemHeadlineColor = moduleItemHeadlineColor
            }
            if (moduleItemHeadlineFontSet) {
                this.moduleItemHeadlineFont = moduleItemHeadlineFont
            }
            if (moduleItemHeadlineSizeSet) {
                this.moduleItemHeadlineSize = moduleItemHeadlineSize
            }
            if (moduleItemSubheadlineColorSet) {
                this.moduleItemSubheadlineColor = moduleItemSubheadlineColor
            }
            if (moduleItemSubheadlineFontSet) {
                this.moduleItemSubheadlineFont = moduleItemSubheadlineFont
            }
            if (moduleItemSubheadlineSizeSet) {
                this.moduleItemSubheadlineSize = moduleItemSubheadlineSize
            }
            if (moduleTitleSet) {
                this.moduleTitle = moduleTitle
            }
            // moduleTitleColor and moduleTitleFont use the same fallback even though they are
            // Strings, because their adapter rejects null.
            this.moduleTitleColor = moduleTitleColor ?: this.moduleTitleColor
            this.moduleTitleFont = moduleTitleFont ?: this.moduleTitleFont
            this.moduleTitleSize = moduleTitleSize ?: this.moduleTitleSize
            this.numberOfRows = numberOfRows ?: this.numberOfRows
            if (typeSet) {
                this.type = type
            }
        }
    }

    /**
     * Writes all twenty-nine names in the options order, the seven constructor properties first
     * and then the inherited ones; no property is skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: AppSwitchModuleConfiguration?) {
        // The adapter itself handles only non-null objects; nullSafe() is the wrapper that writes
        // a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("applicationId")
        // Nullable properties are handed to the writer as they are; whether a null is written as
        // null or its name dropped depends on the JsonWriter's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.applicationId)
        writer.name("drawableForButtonImage_phone")
        nullableStringAdapter.toJson(writer, value_.drawableForButtonImage_phone)
        writer.name("drawableForButtonImage_tablet_landscape")
        nullableStringAdapter.toJson(writer, value_.drawableForButtonImage_tablet_landscape)
        writer.name("drawableForButtonImage_tablet_portrait")
        nullableStringAdapter.toJson(writer, value_.drawableForButtonImage_tablet_portrait)
        writer.name("urlForButtonImage_phone")
        nullableStringAdapter.toJson(writer, value_.urlForButtonImage_phone)
        writer.name("urlForButtonImage_tablet_landscape")
        nullableStringAdapter.toJson(writer, value_.urlForButtonImage_tablet_landscape)
        writer.name("urlForButtonImage_tablet_portrait")
        nullableStringAdapter.toJson(writer, value_.urlForButtonImage_tablet_portrait)
        writer.name("extra")
        // extra goes through the same wildcard map adapter used when reading.
        nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra)
        writer.name("fillContainer")
        // Booleans and Ints go through primitive adapters, mirroring the read side, where a null
        // for these keys is an error.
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
        // stringAdapter expects a non-null value, matching fromJson, where a null for
        // moduleTitleColor or moduleTitleFont throws.
        stringAdapter.toJson(writer, value_.moduleTitleColor)
        writer.name("moduleTitleFont")
        stringAdapter.toJson(writer, value_.moduleTitleFont)
        writer.name("moduleTitleSize")
        intAdapter.toJson(writer, value_.moduleTitleSize)
        writer.name("numberOfRows")
        intAdapter.toJson(writer, value_.numberOfRows)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        // Closes the object opened by beginObject above; the two calls must stay paired or the
        // writer's nesting is left unbalanced.
        writer.endObject()
    }
}
