/*
 * Converts PublicationModuleConfiguration objects to and from JSON with Moshi, handling
 * thirty-five keys. fromJson reads the object once: it matches each key against the options table,
 * keeps each value in a local, and records which keys appeared in a bitmask and in boolean flags.
 * The first thirteen values are passed to a constructor. It is called directly when keys 0 through
 * 11 all arrived; otherwise a cached, reflectively found defaults constructor is used. The
 * remaining values are then assigned as properties. toJson writes every key in the same order
 * through the same delegate adapters.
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
 * The Moshi instance is used only while the fields below are initialised, to look up one delegate
 * adapter per value type, so it is not kept after construction.
 */
class PublicationModuleConfigurationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PublicationModuleConfiguration>() {

    /**
     * The position of each name in this list is the index that selectName returns and that the
     * branches in fromJson switch on, so inserting, removing or reordering a name means
     * renumbering those branches and, for the first thirteen, the constructor bitmask. Note that
     * index 11 is the JSON key "tagsCombinationMode", which maps to the property
     * tagsCombinationNode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "archive",
            "relatedDates",
            "limit",
            "matchTags",
            "mode",
            "useCustomItem",
            "publicationClickShouldOpenPaper",
            "showDate",
            "showTitle",
            "skipLatestPublication",
            "tags",
            "tagsCombinationMode",
            "titles",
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
     * One delegate per value type is shared by every property of that type, so this adapter reads
     * and writes all fourteen Boolean keys, not only "archive". The trailing name only labels the
     * lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "archive"
    )

    /**
     * Used for the String values that must not be null; a null result from it in fromJson ends in
     * Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "relatedDates"
    )

    /**
     * Asks for Int::class.java, which is the primitive int class. nullableIntAdapter below asks
     * for the boxed Integer class instead, and is used for values that may be null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "limit"
    )

    /**
     * Used only for "titles". Its null result is stored as is, with no error, because the titles
     * constructor argument accepts null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "titles"
    )

    /**
     * Built with Types.subtypeOf on both sides, so the "extra" object is read as a map whose key
     * and value types are wildcards of Any rather than a fixed type.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            Types.subtypeOf(Any::class.java),
            Types.subtypeOf(Any::class.java)
        ),
        emptySet(),
        "extra"
    )

    /**
     * Resolved from the same String class as stringAdapter. The difference lies in how fromJson
     * treats its result: a null is stored as a real value instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "moduleBackgroundColor"
    )

    /**
     * Used for moduleItemHeadlineSize and moduleItemSubheadlineSize, where JSON null is kept as
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "moduleItemHeadlineSize"
    )

    @Volatile
    private var constructorRef:
        Constructor<PublicationModuleConfiguration>? =
            null

    /**
     * The capacity 52 is the exact length of the result: "GeneratedJsonAdapter(" has 21
     * characters, the class name has 30 and the closing parenthesis has 1.
     */
    override fun toString(): String =
        StringBuilder(52)
            .append("GeneratedJsonAdapter(")
            .append("PublicationModuleConfiguration")
            .append(')').toString()

    /**
     * Reads one JSON object and returns a fully populated PublicationModuleConfiguration. A
     * missing key falls back to the value the class itself supplies. An explicit null for a
     * non-nullable value throws. Keys not in options are ignored.
     */
    override fun fromJson(reader: JsonReader): PublicationModuleConfiguration {
        // Locals 0 to 11 feed constructor parameters, several of them primitive boolean or int.
        // They start at false or 0 rather than null because reflection cannot pass null into a
        // primitive parameter. The defaults constructor ignores these placeholder values whenever
        // the parameter's mask bit is still set.
        var mutable0: Boolean? = false
        var mutable1: String? = null
        var mutable2: Int? = 0
        var mutable3: String? = null
        var mutable4: String? = null
        var mutable5: Boolean? = false
        var mutable6: Boolean? = false
        var mutable7: Boolean? = false
        var mutable8: Boolean? = false
        var mutable9: Boolean? = false
        var mutable10: String? = null
        var mutable11: String? = null
        var mutable12: List<String>? = null
        var mutable13: Map<*, *>? = null
        // From here on, null means the key was absent. For non-nullable properties, the elvis
        // assignments after construction then keep the object's own value.
        var mutable14: Boolean? = null
        var mutable15: Boolean? = null
        var mutable16: Boolean? = null
        var mutable17: Int? = null
        var mutable18: Int? = null
        var mutable19: Int? = null
        var mutable20: String? = null
        var mutable21: Int? = null
        var mutable22: String? = null
        var mutable23: String? = null
        var mutable24: String? = null
        var mutable25: Int? = null
        var mutable26: String? = null
        var mutable27: String? = null
        var mutable28: Int? = null
        var mutable29: String? = null
        var mutable30: String? = null
        var mutable31: String? = null
        var mutable32: Int? = null
        var mutable33: Int? = null
        var mutable34: String? = null
        // $mask0 represents if the parameter with the corresponding index has been set.
        // It's used to for defaulting maskable constructor parameters.
        var mask0 = -1

        // Throws if the next JSON token is not the start of an object.
        reader.beginObject()
        // These flags exist only for nullable properties, where a JSON null is a legitimate value.
        // Without them, an explicit null could not be told apart from a missing key, and one of
        // the two cases would get the wrong value.
        var extraDefined = false
        var moduleBackgroundColorDefined = false
        var moduleItemBackgroundColorDefined = false
        var moduleItemHeadlineColorDefined = false
        var moduleItemHeadlineFontDefined = false
        var moduleItemHeadlineSizeDefined = false
        var moduleItemSubheadlineColorDefined = false
        var moduleItemSubheadlineFontDefined = false
        var moduleItemSubheadlineSizeDefined = false
        var moduleTitleDefined = false
        var typeDefined = false
        // Every match simply overwrites its local, so if a key appears twice the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested arrays or objects,
                    // so the reader is left on the next name.
                    reader.skipValue()
                }
                0 -> {
                    mutable0 = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("archive", "archive", reader)
                    // Clearing bit n marks constructor parameter n as supplied. For example, after
                    // "archive" only, mask0 changes from -1 (all 32 bits set) to -2 (only bit 0
                    // cleared).
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    mutable1 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "relatedDates",
                                "relatedDates",
                                reader
                            )
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    mutable2 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("limit", "limit", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    mutable3 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("matchTags", "matchTags", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    mutable4 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mode", "mode", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    mutable5 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "useCustomItem",
                                "useCustomItem",
                                reader
                            )
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    mutable6 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "publicationClickShouldOpenPaper",
                                "publicationClickShouldOpenPaper",
                                reader
                            )
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    mutable7 = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("showDate", "showDate", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    mutable8 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showTitle", "showTitle", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    mutable9 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "skipLatestPublication",
                                "skipLatestPublication",
                                reader
                            )
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    mutable10 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tags", "tags", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    // The first argument is the Kotlin property name and the second is the JSON
                    // key, so an error names both tagsCombinationNode and tagsCombinationMode.
                    mutable11 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "tagsCombinationNode",
                                "tagsCombinationMode",
                                reader
                            )
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    // Titles clears no mask bit, so bit 12 stays set in every call. Its value,
                    // null or not, is passed to the constructor as it is.
                    mutable12 = nullableListOfStringAdapter.fromJson(reader)
                }
                13 -> {
                    mutable13 = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    // Set even when the value read was null, so an explicit "extra": null
                    // overwrites the property after construction.
                    extraDefined = true
                }
                14 -> {
                    // fillContainer and the keys after it are not constructor parameters and take
                    // no part in the mask. They only need a local and, for nullable ones, a flag.
                    mutable14 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "fillContainer",
                                "fillContainer",
                                reader
                            )
                }
                15 -> {
                    mutable15 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "hideOnPhone",
                                "hideOnPhone",
                                reader
                            )
                }
                16 -> {
                    mutable16 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "hideOnTablet",
                                "hideOnTablet",
                                reader
                            )
                }
                17 -> {
                    mutable17 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                }
                18 -> {
                    mutable18 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "marginAboveTitle",
                                "marginAboveTitle",
                                reader
                            )
                }
                19 -> {
                    mutable19 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "marginBelowTitle",
                                "marginBelowTitle",
                                reader
                            )
                }
                20 -> {
                    // Recorded whether the value is a string or null, so that the assignment after
                    // construction happens in both cases.
                    mutable20 = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorDefined = true
                }
                21 -> {
                    mutable21 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "moduleHeight",
                                "moduleHeight",
                                reader
                            )
                }
                22 -> {
                    mutable22 = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorDefined = true
                }
                23 -> {
                    mutable23 = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorDefined = true
                }
                24 -> {
                    mutable24 = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontDefined = true
                }
                25 -> {
                    // A JSON null here is stored as null and still counts as defined, unlike the
                    // Int values read through intAdapter.
                    mutable25 = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeDefined = true
                }
                26 -> {
                    mutable26 = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorDefined = true
                }
                27 -> {
                    mutable27 = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontDefined = true
                }
                28 -> {
                    mutable28 = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeDefined = true
                }
                29 -> {
                    mutable29 = nullableStringAdapter.fromJson(reader)
                    moduleTitleDefined = true
                }
                30 -> {
                    mutable30 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "moduleTitleColor",
                                "moduleTitleColor",
                                reader
                            )
                }
                31 -> {
                    mutable31 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "moduleTitleFont",
                                "moduleTitleFont",
                                reader
                            )
                }
                32 -> {
                    mutable32 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "moduleTitleSize",
                                "moduleTitleSize",
                                reader
                            )
                }
                33 -> {
                    mutable33 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "numberOfRows",
                                "numberOfRows",
                                reader
                            )
                }
                34 -> {
                    mutable34 = nullableStringAdapter.fromJson(reader)
                    typeDefined = true
                }
            }
        }
        // Consumes the closing brace, so the reader is left after the object for whatever reads
        // next.
        reader.endObject()
        // 0xfffff000 has bits 12 to 31 set and bits 0 to 11 clear, so equality means all twelve
        // keys from "archive" to "tagsCombinationMode" were read. If only "limit" were missing,
        // bit 2 would remain, giving 0xfffff004 and the reflective branch below.
        if (mask0 == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return PublicationModuleConfiguration(
                archive = mutable0!!,
                relatedDates = mutable1 as String,
                limit = mutable2!!,
                matchTags = mutable3 as String,
                mode = mutable4 as String,
                useCustomItem = mutable5!!,
                publicationClickShouldOpenPaper = mutable6!!,
                showDate = mutable7!!,
                showTitle = mutable8!!,
                skipLatestPublication = mutable9!!,
                tags = mutable10 as String,
                tagsCombinationNode = mutable11 as String,
                titles = mutable12,
            ).apply {
                // The same post-construction assignments follow in both branches, so any change to
                // property handling has to be made twice.
                if (extraDefined) {
                    this.extra = mutable13
                }
                // When the key was absent the local is null, and the property is assigned its own
                // current value, keeping whatever the constructor set.
                this.fillContainer = mutable14 ?: this.fillContainer
                this.hideOnPhone = mutable15 ?: this.hideOnPhone
                this.hideOnTablet = mutable16 ?: this.hideOnTablet
                this.leftMargin = mutable17 ?: this.leftMargin
                this.marginAboveTitle = mutable18 ?: this.marginAboveTitle
                this.marginBelowTitle = mutable19 ?: this.marginBelowTitle
                // Flag-guarded assignments replace the value even with null when the key was
                // present, and leave the constructed value alone when it was absent.
                if (moduleBackgroundColorDefined) {
                    this.moduleBackgroundColor = mutable20
                }
                this.moduleHeight = mutable21 ?: this.moduleHeight
                if (moduleItemBackgroundColorDefined) {
                    this.moduleItemBackgroundColor = mutable22
                }
                if (moduleItemHeadlineColorDefined) {
                    this.moduleItemHeadlineColor = mutable23
                }
                if (moduleItemHeadlineFontDefined) {
                    this.moduleItemHeadlineFont = mutable24
                }
                if (moduleItemHeadlineSizeDefined) {
                    this.moduleItemHeadlineSize = mutable25
                }
                if (moduleItemSubheadlineColorDefined) {
                    this.moduleItemSubheadlineColor = mutable26
                }
                if (moduleItemSubheadlineFontDefined) {
                    this.moduleItemSubheadlineFont = mutable27
                }
                if (moduleItemSubheadlineSizeDefined) {
                    this.moduleItemSubheadlineSize = mutable28
                }
                if (moduleTitleDefined) {
                    this.moduleTitle = mutable29
                }
                // Same elvis pattern as the Boolean and margin values above: a missing title
                // color, font or size keeps the object's own value.
                this.moduleTitleColor = mutable30 ?: this.moduleTitleColor
                this.moduleTitleFont = mutable31 ?: this.moduleTitleFont
                this.moduleTitleSize = mutable32 ?: this.moduleTitleSize
                this.numberOfRows = mutable33 ?: this.numberOfRows
                if (typeDefined) {
                    this.type = mutable34
                }
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PublicationModuleConfiguration> =
                    this.constructorRef
                            ?: PublicationModuleConfiguration::class.java.getDeclaredConstructor(
                                java.lang.Boolean.TYPE,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                String::class.java,
                                String::class.java,
                                java.lang.Boolean.TYPE,
                                java.lang.Boolean.TYPE,
                                java.lang.Boolean.TYPE,
                                java.lang.Boolean.TYPE,
                                java.lang.Boolean.TYPE,
                                String::class.java,
                                String::class.java,
                                List::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                                    .also { this.constructorRef = it }
            // Arguments follow the order of getDeclaredConstructor above: the thirteen values,
            // then mask0, whose set bits tell the constructor which parameters to replace with
            // their defaults, then null in the marker slot. Any exception from the constructor
            // propagates as a reflection exception.
            val result = localConstructor.newInstance(
                mutable0,
                mutable1,
                mutable2,
                mutable3,
                mutable4,
                mutable5,
                mutable6,
                mutable7,
                mutable8,
                mutable9,
                mutable10,
                mutable11,
                mutable12,
                mask0,
                null
            ).apply {
                // A reflectively built object receives exactly the same property assignments as
                // one built directly, so both paths give the same result for keys 13 to 34.
                if (extraDefined) {
                    this.extra = mutable13
                }
                this.fillContainer = mutable14 ?: this.fillContainer
                this.hideOnPhone = mutable15 ?: this.hideOnPhone
                this.hideOnTablet = mutable16 ?: this.hideOnTablet
                this.leftMargin = mutable17 ?: this.leftMargin
                this.marginAboveTitle = mutable18 ?: this.marginAboveTitle
                this.marginBelowTitle = mutable19 ?: this.marginBelowTitle
                if (moduleBackgroundColorDefined) {
                    this.moduleBackgroundColor = mutable20
                }
                this.moduleHeight = mutable21 ?: this.moduleHeight
                if (moduleItemBackgroundColorDefined) {
                    this.moduleItemBackgroundColor = mutable22
                }
                if (moduleItemHeadlineColorDefined) {
                    this.moduleItemHeadlineColor = mutable23
                }
                if (moduleItemHeadlineFontDefined) {
                    this.moduleItemHeadlineFont = mutable24
                }
                if (moduleItemHeadlineSizeDefined) {
                    this.moduleItemHeadlineSize = mutable25
                }
                if (moduleItemSubheadlineColorDefined) {
                    this.moduleItemSubheadlineColor = mutable26
                }
                if (moduleItemSubheadlineFontDefined) {
                    this.moduleItemSubheadlineFont = mutable27
                }
                if (moduleItemSubheadlineSizeDefined) {
                    this.moduleItemSubheadlineSize = mutable28
                }
                if (moduleTitleDefined) {
                    this.moduleTitle = mutable29
                }
                this.moduleTitleColor = mutable30 ?: this.moduleTitleColor
                this.moduleTitleFont = mutable31 ?: this.moduleTitleFont
                this.moduleTitleSize = mutable32 ?: this.moduleTitleSize
                this.numberOfRows = mutable33 ?: this.numberOfRows
                if (typeDefined) {
                    this.type = mutable34
                }
            }
            return result
        }
    }

    /**
     * Writes all thirty-five keys in the options order, reading each property through the same
     * delegate used by fromJson, so output of this method can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: PublicationModuleConfiguration?) {
        // A null configuration is rejected here. Callers that may hold null must use the
        // nullSafe() wrapper that the message points to.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("archive")
        booleanAdapter.toJson(writer, value_.archive)
        writer.name("relatedDates")
        stringAdapter.toJson(writer, value_.relatedDates)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("matchTags")
        stringAdapter.toJson(writer, value_.matchTags)
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("useCustomItem")
        booleanAdapter.toJson(writer, value_.useCustomItem)
        writer.name("publicationClickShouldOpenPaper")
        booleanAdapter.toJson(writer, value_.publicationClickShouldOpenPaper)
        writer.name("showDate")
        booleanAdapter.toJson(writer, value_.showDate)
        writer.name("showTitle")
        booleanAdapter.toJson(writer, value_.showTitle)
        writer.name("skipLatestPublication")
        booleanAdapter.toJson(writer, value_.skipLatestPublication)
        writer.name("tags")
        stringAdapter.toJson(writer, value_.tags)
        writer.name("tagsCombinationMode")
        // Written under the JSON key "tagsCombinationMode", the same key fromJson reads into
        // tagsCombinationNode, so the value survives a round trip.
        stringAdapter.toJson(writer, value_.tagsCombinationNode)
        writer.name("titles")
        nullableListOfStringAdapter.toJson(writer, value_.titles)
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
        // The name is always emitted before a nullable value. Whether a null value appears in the
        // output is decided by the writer's serializeNulls setting, not by this method.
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
        // Closes the object opened above; the writer stays open for the caller to continue or
        // flush.
        writer.endObject()
    }
}
