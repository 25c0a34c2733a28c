/*
 * Converts LiveFeedModuleConfiguration to and from a JSON object through Moshi, using one typed
 * child adapter per kind of value. fromJson reads keys in any order, matches each against a fixed
 * name table by index, decodes it into a local variable, and then builds the object from five
 * constructor values before assigning the remaining properties. A key missing from the input
 * leaves the object's own default in place. Required fields reject an explicit null with an error,
 * while several nullable fields carry a "Set" flag so that an explicit null still replaces the
 * default. toJson writes all 27 keys in table order for every value.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * All child adapters are resolved from the given Moshi instance once, at construction, and reused
 * for every read and write.
 */
class LiveFeedModuleConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveFeedModuleConfiguration>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson are keyed on these indices (0 for "category" through 26 for "type"), so
     * inserting or reordering a name shifts every branch after it. The JSON key "rss_url" feeds
     * the rssUrl property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
            "disableImages",
            "openItemsExternally",
            "rss_url",
            "shouldValidateUser",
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
     * One adapter serves every nullable string key; the trailing name only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "category")

    /**
     * Uses the boxed Boolean type so that a JSON null can decode to null rather than failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "disableImages")

    /**
     * Accepts any JSON object as a map with wildcard key and value types; fromJson later narrows
     * it for the extra property.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
            Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    /**
     * Backs the required flags. A null result from it is turned into an unexpectedNull error in
     * fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "fillContainer")

    /**
     * Backs the required integer fields such as margins, heights, title size and row count. A null
     * result is treated as an error, just as for booleans.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "leftMargin")

    /**
     * Boxed Int, so headline and subheadline sizes may be null in JSON.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "moduleItemHeadlineSize")

    /**
     * Backs the title colour and font, which must not be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "moduleTitleColor")

    /**
     * The capacity matches the output exactly: "GeneratedJsonAdapter(" is 21 characters, the type
     * name is 27 and ")" is 1, for a total of 49.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("LiveFeedModuleConfiguration").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): LiveFeedModuleConfiguration {
        // Fails if the next token is not the start of an object.
        reader.beginObject()
        // Each local starts as null, meaning "key not seen yet". For required fields that null
        // later means the class default is kept.
        var category: String? = null
        var disableImages: Boolean? = null
        var openItemsExternally: Boolean? = null
        var rssUrl: String? = null
        var shouldValidateUser: Boolean? = null
        var extra: Map<*, *>? = null
        // Needed because extra may legitimately be null. The flag tells an explicit "extra": null
        // apart from a missing key.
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

        // If a key appears twice, the later occurrence overwrites the earlier one, since each
        // branch simply reassigns its local.
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(this.options)) {
                0 -> category = this.nullableStringAdapter.fromJson(reader)
                1 -> disableImages = this.nullableBooleanAdapter.fromJson(reader)
                2 -> openItemsExternally = this.nullableBooleanAdapter.fromJson(reader)
                3 -> rssUrl = this.nullableStringAdapter.fromJson(reader)
                4 -> shouldValidateUser = this.nullableBooleanAdapter.fromJson(reader)
                // The flag is set even when the decoded value is null, so a JSON null will clear
                // extra later.
                5 -> {
                    extra = this.nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                // An explicit JSON null for a required field aborts the read with an error that
                // names the property, the JSON key and the reader's path.
                6 -> fillContainer = this.booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("fillContainer", "fillContainer", reader)
                7 -> hideOnPhone = this.booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                8 -> hideOnTablet = this.booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                // For example, "leftMargin": 8 stores 8 here. A missing key leaves null, so the
                // default is kept at the end.
                9 -> leftMargin = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("leftMargin", "leftMargin", reader)
                10 -> marginAboveTitle = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                11 -> marginBelowTitle = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                12 -> {
                    moduleBackgroundColor = this.nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                13 -> moduleHeight = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("moduleHeight", "moduleHeight", reader)
                14 -> {
                    moduleItemBackgroundColor = this.nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                15 -> {
                    moduleItemHeadlineColor = this.nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                16 -> {
                    moduleItemHeadlineFont = this.nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                17 -> {
                    moduleItemHeadlineSize = this.nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                18 -> {
                    moduleItemSubheadlineColor = this.nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                19 -> {
                    moduleItemSubheadlineFont = this.nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                20 -> {
                    moduleItemSubheadlineSize = this.nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                21 -> {
                    moduleTitle = this.nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                22 -> moduleTitleColor = this.stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                23 -> moduleTitleFont = this.stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                24 -> moduleTitleSize = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                25 -> numberOfRows = this.intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("numberOfRows", "numberOfRows", reader)
                26 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown keys are consumed together with their entire value, nested objects
                    // included, so extra JSON fields never break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. It must come after the loop has drained every key.
        reader.endObject()
        // Only these five values go through the constructor; every other property is assigned
        // afterwards in apply, on top of whatever defaults the class sets.
        return LiveFeedModuleConfiguration(
                category = category,
                disableImages = disableImages,
                openItemsExternally = openItemsExternally,
                rssUrl = rssUrl,
                shouldValidateUser = shouldValidateUser
        ).apply {
            if (extraSet) {
                // The cast is checked only against Map at runtime, because generic key and value
                // types are erased. A null map stays null.
                this.extra = extra as? Map<String, Any?>
            }
            // The elvis operator keeps the current default when the key was absent. For example,
            // JSON without "fillContainer" leaves the local null, so this.fillContainer keeps its
            // own value.
            this.fillContainer = fillContainer ?: this.fillContainer
            this.hideOnPhone = hideOnPhone ?: this.hideOnPhone
            this.hideOnTablet = hideOnTablet ?: this.hideOnTablet
            this.leftMargin = leftMargin ?: this.leftMargin
            this.marginAboveTitle = marginAboveTitle ?: this.marginAboveTitle
            this.marginBelowTitle = marginBelowTitle ?: this.marginBelowTitle
            // Flag-guarded assignment: "moduleBackgroundColor": null sets the property to null,
            // while an absent key leaves the default untouched.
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
            // Same pattern for a nullable Int: an explicit null overwrites the default size, and a
            // missing key does not.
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
            // Title colour, font, size and row count follow the required-field rule: the parsed
            // value if present, otherwise the existing default.
            this.moduleTitleColor = moduleTitleColor ?: this.moduleTitleColor
            this.moduleTitleFont = moduleTitleFont ?: this.moduleTitleFont
            this.moduleTitleSize = moduleTitleSize ?: this.moduleTitleSize
            this.numberOfRows = numberOfRows ?: this.numberOfRows
            // As with the other flagged fields, type is replaced, including with null, only when
            // the key appeared in the JSON.
            if (typeSet) {
                this.type = type
            }
        }
    }

    /**
     * Writes every property unconditionally, including those left at their defaults, in the same
     * key order as the options table.
     */
    override fun toJson(writer: JsonWriter,
        value_: LiveFeedModuleConfiguration?) {
        // This adapter does not accept a null root value; callers that need null support wrap it
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null-valued keys are emitted or dropped according to the writer's serializeNulls
        // setting, not by this method.
        writer.name("category")
        this.nullableStringAdapter.toJson(writer, value_.category)
        writer.name("disableImages")
        this.nullableBooleanAdapter.toJson(writer, value_.disableImages)
        writer.name("openItemsExternally")
        this.nullableBooleanAdapter.toJson(writer, value_.openItemsExternally)
        writer.name("rss_url")
        this.nullableStringAdapter.toJson(writer, value_.rssUrl)
        writer.name("shouldValidateUser")
        this.nullableBooleanAdapter.toJson(writer, value_.shouldValidateUser)
        writer.name("extra")
        // The map is written through the same wildcard adapter used for reading, so its contents
        // go out as nested JSON.
        this.nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra)
        writer.name("fillContainer")
        this.booleanAdapter.toJson(writer, value_.fillContainer)
        writer.name("hideOnPhone")
        this.booleanAdapter.toJson(writer, value_.hideOnPhone)
        writer.name("hideOnTablet")
        this.booleanAdapter.toJson(writer, value_.hideOnTablet)
        writer.name("leftMargin")
        // Boxes the primitive Int to match the adapter's generic parameter.
        this.intAdapter.toJson(writer, Integer.valueOf(value_.leftMargin))
        writer.name("marginAboveTitle")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.marginAboveTitle))
        writer.name("marginBelowTitle")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.marginBelowTitle))
        writer.name("moduleBackgroundColor")
        this.nullableStringAdapter.toJson(writer, value_.moduleBackgroundColor)
        writer.name("moduleHeight")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.moduleHeight))
        writer.name("moduleItemBackgroundColor")
        this.nullableStringAdapter.toJson(writer, value_.moduleItemBackgroundColor)
        writer.name("moduleItemHeadlineColor")
        this.nullableStringAdapter.toJson(writer, value_.moduleItemHeadlineColor)
        writer.name("moduleItemHeadlineFont")
        this.nullableStringAdapter.toJson(writer, value_.moduleItemHeadlineFont)
        writer.name("moduleItemHeadlineSize")
        this.nullableIntAdapter.toJson(writer, value_.moduleItemHeadlineSize)
        writer.name("moduleItemSubheadlineColor")
        this.nullableStringAdapter.toJson(writer, value_.moduleItemSubheadlineColor)
        writer.name("moduleItemSubheadlineFont")
        this.nullableStringAdapter.toJson(writer, value_.moduleItemSubheadlineFont)
        writer.name("moduleItemSubheadlineSize")
        this.nullableIntAdapter.toJson(writer, value_.moduleItemSubheadlineSize)
        writer.name("moduleTitle")
        this.nullableStringAdapter.toJson(writer, value_.moduleTitle)
        writer.name("moduleTitleColor")
        this.stringAdapter.toJson(writer, value_.moduleTitleColor)
        writer.name("moduleTitleFont")
        this.stringAdapter.toJson(writer, value_.moduleTitleFont)
        writer.name("moduleTitleSize")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.moduleTitleSize))
        writer.name("numberOfRows")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.numberOfRows))
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        // Closes the object opened above; the beginObject and endObject calls must stay paired.
        writer.endObject()
    }
}
