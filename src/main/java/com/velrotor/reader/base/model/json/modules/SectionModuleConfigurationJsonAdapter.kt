/*
 * Converts SectionModuleConfiguration objects to and from JSON with Moshi, using a fixed set of 25
 * keys. fromJson reads the object once and matches each key by its index in options, keeping each
 * value in a local. It then builds the result: only disableAutoHide, showFirstSection and titles
 * go through a constructor, and every other field is assigned afterwards as a property. toJson
 * writes all 25 keys in the same order as options, using the same per-type adapters, which are
 * built once in the constructor. The looked-up constructor cached in constructorRef is the only
 * state kept between calls.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only to look up the delegate adapters below. No reference to it is kept after
 * construction.
 */
class SectionModuleConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<SectionModuleConfiguration>() {
    /**
     * The index of each name here is the number that fromJson's when branches match on. A new key
     * must be added at the end, or every later branch must be renumbered. selectName returns -1
     * for any key not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("disableAutoHide",
            "showFirstSection", "titles", "extra", "fillContainer", "hideOnPhone", "hideOnTablet",
            "leftMargin", "marginAboveTitle", "marginBelowTitle", "moduleBackgroundColor",
            "moduleHeight", "moduleItemBackgroundColor", "moduleItemHeadlineColor",
            "moduleItemHeadlineFont", "moduleItemHeadlineSize", "moduleItemSubheadlineColor",
            "moduleItemSubheadlineFont", "moduleItemSubheadlineSize", "moduleTitle",
            "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows", "type")

    /**
     * Each delegate adapter is fetched once and shared by every field of its type. The last
     * argument is only the field name that Moshi uses in its messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "disableAutoHide")

    /**
     * A null list is accepted and stored as null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "titles")

    /**
     * Keys and values may be any subtype of Any, so the map holds whatever value types the JSON
     * decodes to.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "leftMargin")

    /**
     * Shared by every optional string field, including moduleTitle and type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "moduleBackgroundColor")

    /**
     * Uses the boxed Integer type rather than primitive int, so JSON null is a valid value for the
     * two size fields that use this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "moduleItemHeadlineSize")

    /**
     * Same String type as nullableStringAdapter but declared non-null. fromJson rejects null for
     * moduleTitleColor and moduleTitleFont.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "moduleTitleColor")

    /**
     * Holds the defaults-aware constructor once it has been looked up, so reflection runs only on
     * the first parse that needs it. Volatile makes the cached value visible across threads. Two
     * threads racing here both look it up and store an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<SectionModuleConfiguration>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SectionModuleConfiguration)"
    }

    /**
     * Reads one JSON object and returns a new instance. It throws if a non-null field holds null.
     * Keys may come in any order and may repeat, with the last value winning. Unknown keys are
     * skipped.
     */
    override fun fromJson(reader: JsonReader): SectionModuleConfiguration {
        var _reader: JsonReader = reader
        // These two start as false only as placeholders. When a key is absent, its mask bit stays
        // set and the class's own default is used instead.
        var disableAutoHide: Boolean? = false
        var showFirstSection: Boolean? = false
        var titles: List<String>? = null
        // Each xSet flag separates a key that was absent from one sent as explicit null. This
        // matters because null is a valid value for these nullable fields.
        var extraSet: Boolean = false
        var extra: Map<*, *>? = null
        // Here null means absent. An explicit JSON null for these non-null fields throws, so null
        // is never stored from the input.
        var fillContainer: Boolean? = null
        var hideOnPhone: Boolean? = null
        var hideOnTablet: Boolean? = null
        var leftMargin: Int? = null
        var marginAboveTitle: Int? = null
        var marginBelowTitle: Int? = null
        var moduleBackgroundColorSet: Boolean = false
        var moduleBackgroundColor: String? = null
        var moduleHeight: Int? = null
        var moduleItemBackgroundColorSet: Boolean = false
        var moduleItemBackgroundColor: String? = null
        var moduleItemHeadlineColorSet: Boolean = false
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineFontSet: Boolean = false
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineSizeSet: Boolean = false
        var moduleItemHeadlineSize: Int? = null
        var moduleItemSubheadlineColorSet: Boolean = false
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineFontSet: Boolean = false
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineSizeSet: Boolean = false
        var moduleItemSubheadlineSize: Int? = null
        var moduleTitleSet: Boolean = false
        var moduleTitle: String? = null
        var moduleTitleColor: String? = null
        var moduleTitleFont: String? = null
        var moduleTitleSize: Int? = null
        var numberOfRows: Int? = null
        var typeSet: Boolean = false
        var type: String? = null
        // Bit mask of constructor parameters that are still missing. All bits start set, and bits
        // 0 and 1 are cleared when disableAutoHide and showFirstSection are read.
        var mask0 = -1
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    disableAutoHide = booleanAdapter.fromJson(_reader)
                    if (disableAutoHide == null) {
                        // An explicit null for a non-null field raises a JsonDataException that
                        // names the field and the reader's path.
                        throw Util.unexpectedNull("disableAutoHide", "disableAutoHide", _reader)
                    }

                    // Clears bit 0: -1 and 0xfffffffe gives 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    showFirstSection = booleanAdapter.fromJson(_reader)
                    if (showFirstSection == null) {
                        throw Util.unexpectedNull("showFirstSection", "showFirstSection", _reader)
                    }

                    // Clears bit 1. With both keys read, mask0 becomes 0xfffffffc.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> titles = nullableListOfStringAdapter.fromJson(_reader)
                3 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(_reader)
                    // The flag is set even when the value is null, so an explicit null later
                    // overwrites the instance's extra.
                    extraSet = true
                }
                4 -> {
                    // fillContainer is not a constructor parameter, so no mask bit is cleared. The
                    // value is applied after construction.
                    fillContainer = booleanAdapter.fromJson(_reader)
                    if (fillContainer == null) {
                        throw Util.unexpectedNull("fillContainer", "fillContainer", _reader)
                    }

                }
                5 -> {
                    hideOnPhone = booleanAdapter.fromJson(_reader)
                    if (hideOnPhone == null) {
                        throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", _reader)
                    }

                }
                6 -> {
                    hideOnTablet = booleanAdapter.fromJson(_reader)
                    if (hideOnTablet == null) {
                        throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", _reader)
                    }

                }
                7 -> {
                    leftMargin = intAdapter.fromJson(_reader)
                    if (leftMargin == null) {
                        throw Util.unexpectedNull("leftMargin", "leftMargin", _reader)
                    }

                }
                8 -> {
                    marginAboveTitle = intAdapter.fromJson(_reader)
                    if (marginAboveTitle == null) {
                        throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", _reader)
                    }

                }
                9 -> {
                    marginBelowTitle = intAdapter.fromJson(_reader)
                    if (marginBelowTitle == null) {
                        throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", _reader)
                    }

                }
                10 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(_reader)
                    moduleBackgroundColorSet = true
                }
                11 -> {
                    moduleHeight = intAdapter.fromJson(_reader)
                    if (moduleHeight == null) {
                        throw Util.unexpectedNull("moduleHeight", "moduleHeight", _reader)
                    }

                }
                12 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(_reader)
                    moduleItemBackgroundColorSet = true
                }
                13 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(_reader)
                    moduleItemHeadlineColorSet = true
                }
                14 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(_reader)
                    moduleItemHeadlineFontSet = true
                }
                15 -> {
                    // Unlike the int fields, an explicit null here is kept and later written over
                    // the property.
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(_reader)
                    moduleItemHeadlineSizeSet = true
                }
                16 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(_reader)
                    moduleItemSubheadlineColorSet = true
                }
                17 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(_reader)
                    moduleItemSubheadlineFontSet = true
                }
                18 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(_reader)
                    moduleItemSubheadlineSizeSet = true
                }
                19 -> {
                    moduleTitle = nullableStringAdapter.fromJson(_reader)
                    moduleTitleSet = true
                }
                20 -> {
                    moduleTitleColor = stringAdapter.fromJson(_reader)
                    if (moduleTitleColor == null) {
                        throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", _reader)
                    }

                }
                21 -> {
                    moduleTitleFont = stringAdapter.fromJson(_reader)
                    if (moduleTitleFont == null) {
                        throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", _reader)
                    }

                }
                22 -> {
                    moduleTitleSize = intAdapter.fromJson(_reader)
                    if (moduleTitleSize == null) {
                        throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", _reader)
                    }

                }
                23 -> {
                    numberOfRows = intAdapter.fromJson(_reader)
                    if (numberOfRows == null) {
                        throw Util.unexpectedNull("numberOfRows", "numberOfRows", _reader)
                    }

                }
                24 -> {
                    type = nullableStringAdapter.fromJson(_reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Fast path when both constructor keys were read. For example, JSON with both
        // disableAutoHide and showFirstSection gives mask0 0xfffffffc and a direct constructor
        // call. A payload missing showFirstSection leaves 0xfffffffe and takes the reflective
        // path.
        var result = if (mask0 == 0xfffffffc.toInt()) {
            SectionModuleConfiguration(
                    disableAutoHide = disableAutoHide!!,
                    showFirstSection = showFirstSection!!,
                    titles = titles
            )
        } else {
            // Looks up the constructor that takes the three parameters plus an int mask and a
            // marker. Kotlin's default-argument handling uses each set mask bit to choose that
            // parameter's declared default, so the placeholder false values are ignored for
            // missing keys.
            val localConstructor: Constructor<SectionModuleConfiguration> = this.constructorRef ?:
                SectionModuleConfiguration::class.java.getDeclaredConstructor(
                    Boolean::class.java,
                    Boolean::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                disableAutoHide,
                showFirstSection,
                titles,
                mask0,
                null
            )
        }
        // Properties outside the constructor are applied in two ways. Nullable ones are written
        // whenever their key appeared, even as null. Non-null ones keep the value the new object
        // already holds when their key is absent.
        if (extraSet) {
        		result.extra = extra
        }
        // For example, with no fillContainer key the local is null, so the elvis keeps
        // result.fillContainer as constructed.
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        // For example, {"moduleBackgroundColor": null} sets the flag and stores null. With no such
        // key, the constructed value stays.
        if (moduleBackgroundColorSet) {
        		result.moduleBackgroundColor = moduleBackgroundColor
        }
        result.moduleHeight = moduleHeight ?: result.moduleHeight
        if (moduleItemBackgroundColorSet) {
        		result.moduleItemBackgroundColor = moduleItemBackgroundColor
        }
        if (moduleItemHeadlineColorSet) {
        		result.moduleItemHeadlineColor = moduleItemHeadlineColor
        }
        if (moduleItemHeadlineFontSet) {
        		result.moduleItemHeadlineFont = moduleItemHeadlineFont
        }
        if (moduleItemHeadlineSizeSet) {
        		result.moduleItemHeadlineSize = moduleItemHeadlineSize
        }
        if (moduleItemSubheadlineColorSet) {
        		result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        }
        if (moduleItemSubheadlineFontSet) {
        		result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        }
        if (moduleItemSubheadlineSizeSet) {
        		result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        }
        if (moduleTitleSet) {
        		result.moduleTitle = moduleTitle
        }
        // Both title style strings follow the non-null rule: they are replaced only when present,
        // because null was rejected during reading.
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        // type is nullable, so an explicit null replaces whatever the instance held.
        if (typeSet) {
        		result.type = type
        }
        return result
    }

    /**
     * Writes all 25 keys in the same order as options. Null is rejected only for the object
     * itself, not for its fields.
     */
    override fun toJson(writer: JsonWriter, value_: SectionModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("disableAutoHide")
        booleanAdapter.toJson(writer, value_.disableAutoHide)
        writer.name("showFirstSection")
        booleanAdapter.toJson(writer, value_.showFirstSection)
        writer.name("titles")
        // Nullable fields go through the nullable adapters. Whether a null field's key appears in
        // the output depends on the writer's serializeNulls setting.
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
        // These two use the non-null adapter, matching the null check in fromJson.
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
