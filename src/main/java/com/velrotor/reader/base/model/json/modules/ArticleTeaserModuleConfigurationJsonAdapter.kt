/*
 * Converts JSON objects to and from ArticleTeaserModuleConfiguration with Moshi, handing each
 * value type to a delegate adapter built once in the constructor. fromJson matches each key to its
 * index in options and stores it in a local variable. Four keys are constructor parameters: three
 * of them are tracked in a bitmask so that absent ones get the class's own defaults. The remaining
 * keys are assigned as properties after the object exists, and only when the input supplied them.
 * toJson writes every key in the same order as options, and the reflective constructor lookup is
 * cached in constructorRef across calls.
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

class ArticleTeaserModuleConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArticleTeaserModuleConfiguration>() {
    /**
     * selectName returns the position of a key in this list, so the numbered branches in fromJson
     * depend on this exact order; for example "teaserLimit" is at 3 and "type" at 25, and
     * inserting a key shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("excludeNarratedArticles",
            "excludeNonNarratedArticles", "titles", "teaserLimit", "extra", "fillContainer",
            "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle",
            "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
            "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
            "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
            "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows",
            "type")

    /**
     * One Boolean adapter serves all five boolean keys; the trailing name string only labels
     * errors raised while Moshi builds the adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "excludeNarratedArticles")

    private val titlesAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "titles")

    /**
     * Shared by every key whose property is a non-null Int; a null result from it is rejected in
     * fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "teaserLimit")

    private val extraAdapter: JsonAdapter<Map<*, *>?> = moshi.adapter<Map<*, *>?>(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
            Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "moduleBackgroundColor")

    /**
     * Built for the boxed Integer class, so it can yield null, which is then stored in the
     * nullable size properties.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Integer::class.java, emptySet(), "moduleItemHeadlineSize")

    /**
     * Used only for moduleTitleColor and moduleTitleFont, whose null results are rejected just as
     * for intAdapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "moduleTitleColor")

    /**
     * Holds the synthetic default-argument constructor once it has been found; two threads may
     * each look it up and store it, and either result serves.
     */
    @Volatile
    private var constructorRef: Constructor<ArticleTeaserModuleConfiguration>? = null

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ArticleTeaserModuleConfiguration").append(')')
    }

    /**
     * Reads all keys first and builds the object afterwards, because the constructor call depends
     * on which parameters were present; any property the JSON left out keeps whatever the
     * construction produced.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ArticleTeaserModuleConfiguration {
        // The placeholders false and 0 exist only so that the reflective call has non-null
        // primitive arguments; when a key is missing, its mask bit stays set and the constructor
        // discards the placeholder.
        @Suppress("LocalVariableName", "PropertyName")
        var excludeNarratedArticles_: Boolean? = false
        @Suppress("LocalVariableName", "PropertyName")
        var excludeNonNarratedArticles_: Boolean? = false
        // titles has no placeholder and no mask bit, so a missing key and an explicit null both
        // reach the constructor as null.
        var titles: List<String>? = null
        @Suppress("LocalVariableName", "PropertyName")
        var teaserLimit_: Int? = 0
        var extra: Map<*, *>? = null
        // Each _set flag separates "key absent" from "key present with null", which a null local
        // alone cannot show for nullable properties.
        var extra_set = false
        // For non-null properties a null local can only mean the key was absent, since a JSON null
        // throws below, so no _set flag is needed.
        var fillContainer: Boolean? = null
        var hideOnPhone: Boolean? = null
        var hideOnTablet: Boolean? = null
        var leftMargin: Int? = null
        var marginAboveTitle: Int? = null
        var marginBelowTitle: Int? = null
        var moduleBackgroundColor: String? = null
        var moduleBackgroundColor_set = false
        var moduleHeight: Int? = null
        var moduleItemBackgroundColor: String? = null
        var moduleItemBackgroundColor_set = false
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineColor_set = false
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineFont_set = false
        var moduleItemHeadlineSize: Int? = null
        var moduleItemHeadlineSize_set = false
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineColor_set = false
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineFont_set = false
        var moduleItemSubheadlineSize: Int? = null
        var moduleItemSubheadlineSize_set = false
        var moduleTitle: String? = null
        var moduleTitle_set = false
        var moduleTitleColor: String? = null
        var moduleTitleFont: String? = null
        var moduleTitleSize: Int? = null
        var numberOfRows: Int? = null
        var type: String? = null
        var type_set = false
        // Bits of constructor parameters that still need their default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed and ignored, so unknown fields never fail
                    // the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    excludeNarratedArticles_ = booleanAdapter.fromJson(reader)
                    if (excludeNarratedArticles_ == null) {
                        // A JSON null for a non-null property fails with a JsonDataException that
                        // names the field and the reader's path.
                        throw Util.unexpectedNull("excludeNarratedArticles",
                            "excludeNarratedArticles", reader)
                    }
                    // Clearing bit 0 records that this constructor parameter was supplied; bit 1
                    // and bit 3 play the same role for the next two parameters.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    excludeNonNarratedArticles_ = booleanAdapter.fromJson(reader)
                    if (excludeNonNarratedArticles_ == null) {
                        throw Util.unexpectedNull("excludeNonNarratedArticles",
                            "excludeNonNarratedArticles", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                // Bit 2 is never cleared and is also set in the value tested after the loop, so
                // titles does not affect which constructor path is taken.
                2 -> titles = titlesAdapter.fromJson(reader)
                3 -> {
                    teaserLimit_ = intAdapter.fromJson(reader)
                    if (teaserLimit_ == null) {
                        throw Util.unexpectedNull("teaserLimit", "teaserLimit", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // An explicit null is recorded as set and later overwrites the property with
                    // null.
                    extra = extraAdapter.fromJson(reader)
                    extra_set = true
                }
                // Keys 5 to 10, 12 and 21 to 24 map to non-null properties and reject null the
                // same way the constructor parameters do.
                5 -> fillContainer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fillContainer",
                    "fillContainer", reader)
                6 -> hideOnPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideOnPhone",
                    "hideOnPhone", reader)
                7 -> hideOnTablet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideOnTablet",
                    "hideOnTablet", reader)
                8 -> leftMargin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftMargin",
                    "leftMargin", reader)
                9 -> marginAboveTitle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marginAboveTitle",
                    "marginAboveTitle", reader)
                10 -> marginBelowTitle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marginBelowTitle",
                    "marginBelowTitle", reader)
                11 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColor_set = true
                }
                12 -> moduleHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleHeight",
                    "moduleHeight", reader)
                13 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColor_set = true
                }
                14 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColor_set = true
                }
                15 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFont_set = true
                }
                16 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSize_set = true
                }
                17 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColor_set = true
                }
                18 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFont_set = true
                }
                19 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSize_set = true
                }
                20 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitle_set = true
                }
                21 -> moduleTitleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleTitleColor",
                    "moduleTitleColor", reader)
                22 -> moduleTitleFont = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleTitleFont",
                    "moduleTitleFont", reader)
                23 -> moduleTitleSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleTitleSize",
                    "moduleTitleSize", reader)
                24 -> numberOfRows = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfRows",
                    "numberOfRows", reader)
                25 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type_set = true
                }
            }
        }
        reader.endObject()
        // Traced example: if all three defaulted keys appear, -1 loses bits 0, 1 and 3, giving
        // 0xfffffff4 and the direct call. If teaserLimit is missing, bit 3 stays set and the mask
        // is 0xfffffffc, which takes the reflective path.
        val result = if (mask0 == 0xfffffff4.toInt()) {
            ArticleTeaserModuleConfiguration(
                excludeNarratedArticles = excludeNarratedArticles_!!,
                excludeNonNarratedArticles = excludeNonNarratedArticles_!!,
                titles = titles,
                teaserLimit = teaserLimit_!!
            )
        } else {
            // The parameter types list the four constructor parameters, then an Int for the mask,
            // then the marker type that Kotlin appends to default-argument constructors.
            val localConstructor: Constructor<ArticleTeaserModuleConfiguration> = constructorRef ?:
            ArticleTeaserModuleConfiguration::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing mask tells the constructor which arguments to replace with defaults;
            // the marker slot is passed as null.
            localConstructor.newInstance(excludeNarratedArticles_, excludeNonNarratedArticles_,
                titles, teaserLimit_, mask0, null)
        }

        // extra is applied only when the key appeared, so an absent key keeps the value from
        // construction while an explicit null clears it.
        if (extra_set) {
            result.extra = extra
        }
        // The elvis falls back to the property's current value, so an absent key leaves the value
        // set during construction unchanged.
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        // Nullable properties like this use their _set flag instead of an elvis, so a JSON null
        // overwrites the existing value while an absent key does not.
        if (moduleBackgroundColor_set) {
            result.moduleBackgroundColor = moduleBackgroundColor
        }
        result.moduleHeight = moduleHeight ?: result.moduleHeight
        if (moduleItemBackgroundColor_set) {
            result.moduleItemBackgroundColor = moduleItemBackgroundColor
        }
        if (moduleItemHeadlineColor_set) {
            result.moduleItemHeadlineColor = moduleItemHeadlineColor
        }
        if (moduleItemHeadlineFont_set) {
            result.moduleItemHeadlineFont = moduleItemHeadlineFont
        }
        if (moduleItemHeadlineSize_set) {
            result.moduleItemHeadlineSize = moduleItemHeadlineSize
        }
        if (moduleItemSubheadlineColor_set) {
            result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        }
        if (moduleItemSubheadlineFont_set) {
            result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        }
        if (moduleItemSubheadlineSize_set) {
            result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        }
        if (moduleTitle_set) {
            result.moduleTitle = moduleTitle
        }
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        // type follows the same _set rule as the other nullable strings and is the last property
        // assigned before the object is returned.
        if (type_set) {
            result.type = type
        }
        return result
    }

    /**
     * Writes all 26 keys in the same order as options, through the same delegate adapters that
     * fromJson uses, so output read back by fromJson takes the direct constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: ArticleTeaserModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties are passed to their adapters even when null; whether they appear in
        // the output then depends on the adapters and the writer.
        writer.beginObject()
        writer.name("excludeNarratedArticles")
        booleanAdapter.toJson(writer, value_.excludeNarratedArticles)
        writer.name("excludeNonNarratedArticles")
        booleanAdapter.toJson(writer, value_.excludeNonNarratedArticles)
        writer.name("titles")
        titlesAdapter.toJson(writer, value_.titles)
        writer.name("teaserLimit")
        intAdapter.toJson(writer, value_.teaserLimit)
        writer.name("extra")
        extraAdapter.toJson(writer, value_.extra)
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
}
