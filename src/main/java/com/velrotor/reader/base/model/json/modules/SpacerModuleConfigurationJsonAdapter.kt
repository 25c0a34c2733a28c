/*
 * Converts SpacerModuleConfiguration to and from JSON with Moshi by handing each value to a
 * delegate adapter picked by its declared type. fromJson reads every known name into a local,
 * builds the object through a constructor that takes only size, and then assigns the other
 * properties onto it only when their key was present. Keys with non-null types reject JSON null,
 * while nullable keys use a separate flag to tell an explicit null apart from a missing key. The
 * fields share one name table, whose order fixes the index each key is matched by, and one cached
 * reflective constructor. toJson writes all 23 names in a fixed order.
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
 * JSON adapter for [SpacerModuleConfiguration].
 */
class SpacerModuleConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<SpacerModuleConfiguration>() {
    /**
     * selectName returns a key's position in this list, or -1 for an unknown key, so the branch
     * numbers in fromJson depend on this exact order; inserting or reordering a name shifts every
     * later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "size", "extra", "fillContainer", "hideOnPhone", "hideOnTablet", "leftMargin",
        "marginAboveTitle", "marginBelowTitle", "moduleBackgroundColor", "moduleHeight",
        "moduleItemBackgroundColor", "moduleItemHeadlineColor", "moduleItemHeadlineFont",
        "moduleItemHeadlineSize", "moduleItemSubheadlineColor", "moduleItemSubheadlineFont",
        "moduleItemSubheadlineSize", "moduleTitle", "moduleTitleColor", "moduleTitleFont",
        "moduleTitleSize", "numberOfRows", "type"
    )

    /**
     * Shared by size and every non-null Int key (margins, moduleHeight, moduleTitleSize,
     * numberOfRows); a JSON null read through it is rejected by the caller with unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "size")

    /**
     * Key and value types are wildcards, so any JSON object fits; a JSON null yields null, which
     * is stored as-is.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
                    Types.subtypeOf(Any::class.java)), emptySet(), "extra"
            )

    /**
     * Shared by fillContainer, hideOnPhone and hideOnTablet, each of which rejects a JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "fillContainer")

    /**
     * Shared by every nullable String key, so an explicit JSON null becomes a null value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "moduleBackgroundColor")

    /**
     * Uses the boxed Integer type so a JSON null can be returned as null rather than rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "moduleItemHeadlineSize")

    /**
     * Used only for moduleTitleColor and moduleTitleFont, whose branches throw if the read value
     * is null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "moduleTitleColor")

    /**
     * Filled lazily on the first fromJson call that needs the default-argument constructor.
     * Volatile makes a stored reference visible to other threads; two threads racing only repeat
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SpacerModuleConfiguration>? = null

    /**
     * The capacity of 47 only sizes the builder and does not limit the text.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SpacerModuleConfiguration").append(')')
    }

    override fun fromJson(reader: JsonReader): SpacerModuleConfiguration {
        // 0 is only a placeholder: if "size" never appears, bit 0 of mask0 stays set and the
        // constructor uses its own default for size instead.
        var size = 0
        // Bit 0 is cleared when "size" is present; otherwise the default constructor supplies it
        var mask0 = -1

        // extraSet records that the key appeared, so an explicit null can overwrite the default
        // while a missing key leaves it alone.
        var extra: Map<*, *>? = null
        var extraSet = false

        // For non-null keys, null in these locals means the key was absent, because a JSON null
        // for them throws before any assignment.
        var fillContainer: Boolean? = null

        var hideOnPhone: Boolean? = null

        var hideOnTablet: Boolean? = null

        var leftMargin: Int? = null

        var marginAboveTitle: Int? = null

        var marginBelowTitle: Int? = null

        // The paired flag is needed because null is a legal value here and cannot mean absent.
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
        // Throws if the next token is not an object, so the input must be a JSON object.
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    size = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("size", "size", reader)
                    // Clears bit 0, turning -1 into -2; that value is what selects the plain
                    // constructor below.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // No null check: a JSON null here is a valid value.
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                2 -> {
                    fillContainer = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                }
                3 -> {
                    hideOnPhone = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                }
                4 -> {
                    hideOnTablet = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                }
                5 -> {
                    leftMargin = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                }
                6 -> {
                    marginAboveTitle = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                }
                7 -> {
                    marginBelowTitle = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                }
                8 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                9 -> {
                    moduleHeight = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                }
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
                18 -> {
                    // Same effect as the elvis form used for the Int keys: a JSON null throws, so
                    // a non-null local means the key was present.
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
                            ?: throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                }
                21 -> {
                    numberOfRows = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                }
                22 -> {
                    // type is nullable and flag-tracked, so "type": null clears any default the
                    // constructor set.
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole value, including nested arrays or objects, so the reader
                    // stays positioned on the next name.
                    reader.skipValue()
                }
            }
        }
        // Throws if the object is not closed, so trailing tokens inside it are not ignored.
        reader.endObject()

        // -2 means "size" was read, so the one-argument constructor gets the real value.
        // Otherwise, e.g. with no "size" key, mask0 is -1 and the synthetic constructor is called
        // with size 0 and bit 0 set, which makes Kotlin use the declared default.
        val result: SpacerModuleConfiguration = if (mask0 == -2) {
            SpacerModuleConfiguration(size)
        } else {
            // The synthetic signature is (Int size, Int mask, marker); the lookup is done once and
            // stored in constructorRef.
            val localConstructor: Constructor<SpacerModuleConfiguration> = constructorRef
                    ?: SpacerModuleConfiguration::class.java.getDeclaredConstructor(Int::class.java,
                            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The marker argument is only there to select the synthetic overload, so null is
            // passed.
            localConstructor.newInstance(size, mask0, null)
        }
        // Properties other than size are set after construction, so they must be mutable on the
        // model; each assignment below overwrites a constructor default only when its key was
        // read.
        if (extraSet) {
            result.extra = extra
        }
        // The elvis falls back to the object's current value, keeping the default when the key was
        // missing.
        result.fillContainer = fillContainer ?: result.fillContainer
        result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
        result.leftMargin = leftMargin ?: result.leftMargin
        result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
        // Flag-guarded so that "moduleBackgroundColor": null clears the value, while a missing key
        // keeps the default.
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
        // The size keys follow the same flag rule, so "moduleItemHeadlineSize": null stores null.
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
        // moduleTitleColor and moduleTitleFont use the elvis form because nulls were already
        // rejected while reading.
        result.moduleTitleColor = moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont = moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize = moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows = numberOfRows ?: result.numberOfRows
        if (typeSet) {
            result.type = type
        }
        return result
    }

    /**
     * Only non-null objects are accepted; callers wanting null support must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SpacerModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written whether or not it still holds its default, so a decode-encode
        // round trip outputs all keys; null values are passed to the writer, which decides whether
        // to emit them.
        writer.beginObject()
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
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
        // The key order here does not have to match the options list, since reading looks keys up
        // by name.
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
