/*
 * Converts DemoModuleConfiguration to and from a JSON object with Moshi, handing each value to a
 * per-type adapter that is fetched once from the Moshi instance given to the constructor. Reading
 * matches keys against a fixed options table and builds the object from demoTitle and showBanner.
 * A bitmask recording which of those two keys appeared decides between a direct constructor call
 * and a reflective one that fills in defaults. The remaining mutable properties are then assigned,
 * and absent keys keep the object's own initial values. Writing emits every property in one fixed
 * order.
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
 * The Moshi instance is used only while the delegate adapters are being initialised and is not
 * stored afterwards.
 */
class DemoModuleConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DemoModuleConfiguration>() {
    /**
     * Each name's position in this list is the index selectName returns, and the when branches in
     * fromJson are keyed on those indexes, so inserting or reordering a name shifts the meaning of
     * every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("demoTitle", "showBanner",
        "extra", "fillContainer", "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle",
        "marginBelowTitle", "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
        "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
        "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
        "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows",
        "type")

    /**
     * One adapter per JSON value type is shared by all fields of that type; the trailing name is
     * only the field it was requested for.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "demoTitle")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showBanner")

    /**
     * Parses extra as a map with arbitrary key and value types.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter:
    JsonAdapter<Map<*, *>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "leftMargin")

    /**
     * The boxed Int type lets this adapter accept a JSON null, which the two size fields that use
     * it keep as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "moduleItemHeadlineSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "moduleTitleColor")

    @Volatile
    private var constructorRef: Constructor<DemoModuleConfiguration>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DemoModuleConfiguration)"

    override fun fromJson(reader: JsonReader): DemoModuleConfiguration {
        // Apart from showBanner, every local starts null so that after the loop null can mean the
        // key was absent.
        var demoTitle: String? = null
        // The false only occupies the argument slot; when the key is absent bit 1 stays set, so
        // the constructor default is used instead.
        var showBanner: Boolean? = false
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
        // Bit 0 tracks demoTitle and bit 1 tracks showBanner, and a set bit means the key was
        // absent; starting at -1 marks every bit absent.
        var mask0 = -1
        // These flags record that a nullable key appeared, even with a null value, because the
        // value alone cannot tell an explicit null from a missing key.
        var moduleBackgroundColorSet = false
        var moduleItemBackgroundColorSet = false
        var moduleItemHeadlineColorSet = false
        var moduleItemHeadlineFontSet = false
        var moduleItemHeadlineSizeSet = false
        var moduleItemSubheadlineColorSet = false
        var moduleItemSubheadlineFontSet = false
        var moduleItemSubheadlineSizeSet = false
        var moduleTitleSet = false
        var extraSet = false
        var typeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    demoTitle = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a null value, since an explicit null still
                    // replaces the default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // A JSON null is rejected with an exception naming the field and the reader
                    // path, rather than being treated as absent.
                    showBanner = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("showBanner", "showBanner", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                // These non-nullable properties outside the constructor throw on null; when
                // absent, the local stays null for the fallback after the loop.
                3 -> fillContainer = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("fillContainer", "fillContainer", reader)
                4 -> hideOnPhone = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                5 -> hideOnTablet = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                6 -> leftMargin = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("leftMargin", "leftMargin", reader)
                7 -> marginAboveTitle = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                8 -> marginBelowTitle = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                9 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                10 -> moduleHeight = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                11 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                12 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                13 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                14 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                15 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                16 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                17 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                18 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                19 -> moduleTitleColor = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                20 -> moduleTitleFont = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                21 -> moduleTitleSize = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                22 -> numberOfRows = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                23 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
        }
    }
    // Consumes the closing brace, so the reader is positioned after this object for whoever called
    // this adapter.
    reader.endObject()
    // With both keys present, bits 0 and 1 are cleared, giving 0xFFFFFFFC, and the plain
    // two-argument constructor runs. With only showBanner present, mask0 is 0xFFFFFFFD, so the
    // reflective path lets demoTitle take its default.
    val result: DemoModuleConfiguration = if (mask0 == 0xFFFFFFFC.toInt()) {
        DemoModuleConfiguration(demoTitle, showBanner!!)
    } else {
            // Absent constructor arguments take their defaults through the synthetic constructor
            val localConstructor: Constructor<DemoModuleConfiguration> = this.constructorRef ?:
                DemoModuleConfiguration::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the default-argument constructor which parameters to replace with
            // their defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(demoTitle, showBanner, mask0, null)
        }
        // Assigned only when the key appeared, so an explicit null clears extra while a missing
        // key leaves its initial value.
        if (extraSet) {
            result.extra = extra
        }
        // The Elvis fallback keeps the property's initial value when the key was absent, because
        // these locals can only be null in that case.
        result.fillContainer =
            fillContainer ?: result.fillContainer
        result.hideOnPhone =
            hideOnPhone ?: result.hideOnPhone
        result.hideOnTablet =
            hideOnTablet ?: result.hideOnTablet
        result.leftMargin =
            leftMargin ?: result.leftMargin
        result.marginAboveTitle =
            marginAboveTitle ?: result.marginAboveTitle
        result.marginBelowTitle =
            marginBelowTitle ?: result.marginBelowTitle
        // The flagged assignment writes even a null read from JSON but leaves the initial value
        // untouched when the key was missing.
        if (moduleBackgroundColorSet) {
            result.moduleBackgroundColor = moduleBackgroundColor
        }
        result.moduleHeight =
            moduleHeight ?: result.moduleHeight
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
        // The title colour and font are non-nullable strings, so they use the Elvis fallback
        // rather than a presence flag.
        result.moduleTitleColor =
            moduleTitleColor ?: result.moduleTitleColor
        result.moduleTitleFont =
            moduleTitleFont ?: result.moduleTitleFont
        result.moduleTitleSize =
            moduleTitleSize ?: result.moduleTitleSize
        result.numberOfRows =
            numberOfRows ?: result.numberOfRows
        // The last presence-flagged field; result now holds every value that was read, with
        // initial values where keys were missing.
        if (typeSet) {
            result.type = type
        }
        return result
    }

    /**
     * Null is rejected here; wrapping this adapter with nullSafe lets a null value be written as
     * JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: DemoModuleConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in the same order as options. Null values from the nullable
        // adapters appear in the output only if the writer serialises nulls.
        writer.beginObject()
        writer.name("demoTitle")
        nullableStringAdapter.toJson(writer, value_.demoTitle)
        writer.name("showBanner")
        booleanAdapter.toJson(writer, value_.showBanner)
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
}
