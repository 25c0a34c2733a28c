/*
 * Converts SearchModuleConfiguration to and from a JSON object with Moshi, one key per property.
 * fromJson walks the object's keys and decodes each value with one of the adapters looked up once
 * in the constructor. It records for each property whether its key was present, then builds the
 * object and overwrites only the properties whose keys appeared, so absent keys keep the values
 * the constructor set. Whether extra_titles was present decides between the plain constructor and
 * a default-argument constructor found by reflection and cached in constructorRef. toJson writes
 * the same keys in the same order, so its output reads back through fromJson.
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
 * Takes the Moshi instance only to look up the member adapters at construction; apart from the
 * cached constructor the adapter keeps no state between calls, so one instance serves repeated
 * reads and writes.
 */
class SearchModuleConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<SearchModuleConfiguration>() {
    /**
     * The order of these names fixes the index selectName returns for each key. Inserting or
     * reordering a name shifts every branch in fromJson, so the when cases must be renumbered to
     * match. Keys are matched exactly, case included.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("extra_titles", "extra", "fillContainer", "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle", "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor", "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize", "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize", "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows", "type")
    /**
     * Reads extra_titles: a JSON array of strings becomes a List<String>, and JSON null passes
     * through as null because the adapter is declared nullable.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "extraTitlesToSearch")
    /**
     * Decodes the extra object into a map with arbitrary keys and values. Moshi's standard
     * handling of Any applies, so JSON numbers arrive as Double, nested objects as maps and arrays
     * as lists.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java), Types.subtypeOf(Any::class.java)), emptySet(), "extra")
    /**
     * Shared by the three boolean keys fillContainer, hideOnPhone and hideOnTablet; any null it
     * returns is rejected by the checks in the read loop.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "fillContainer")
    /**
     * Shared by the six non-null integer keys: leftMargin, marginAboveTitle, marginBelowTitle,
     * moduleHeight, moduleTitleSize and numberOfRows.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "leftMargin")
    /**
     * Shared by the eight nullable string keys, where JSON null is a legal value that clears the
     * property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "moduleBackgroundColor")
    /**
     * Built on the boxed Integer class so that the two nullable size keys may carry JSON null;
     * intAdapter uses the primitive int type instead.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "moduleItemHeadlineSize")
    /**
     * Kept apart from nullableStringAdapter because moduleTitleColor and moduleTitleFont must be
     * non-null. It looks up the same String class, and the non-null rule is enforced by the checks
     * in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "moduleTitleColor")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"SearchModuleConfiguration"})"
    }

    @Volatile
    private var constructorRef: Constructor<SearchModuleConfiguration>? = null

    /**
     * Expects the reader to be at the start of an object, or beginObject throws. Each property
     * gets a value holder and a presence flag. If a key appears twice, the later value overwrites
     * the earlier one.
     */
    override fun fromJson(reader: JsonReader): SearchModuleConfiguration {
        reader.beginObject()
        var extra_titles: List<String>? = null
        // This is a bit mask for the default-argument constructor. It starts at -1, with every bit
        // set, which means "use the default" for the constructor's single parameter. Bit 0 is
        // cleared when the key is read.
        var extra_titlesSet = -1
        var extra: Map<*, *>? = null
        // Flags for nullable properties are Ints: 0 means the key was absent and any nonzero value
        // means it was present. Only the zero test after the loop reads them, so an explicit JSON
        // null still counts as present.
        var extraSet = 0
        var fillContainer: Boolean? = null
        // Boolean flags mark non-null properties. Once a flag is true, the matching value is known
        // to be non-null, because a null throws before the loop moves on.
        var fillContainerSet = false
        var hideOnPhone: Boolean? = null
        var hideOnPhoneSet = false
        var hideOnTablet: Boolean? = null
        var hideOnTabletSet = false
        var leftMargin: Int? = null
        var leftMarginSet = false
        var marginAboveTitle: Int? = null
        var marginAboveTitleSet = false
        var marginBelowTitle: Int? = null
        var marginBelowTitleSet = false
        var moduleBackgroundColor: String? = null
        var moduleBackgroundColorSet = 0
        var moduleHeight: Int? = null
        var moduleHeightSet = false
        var moduleItemBackgroundColor: String? = null
        var moduleItemBackgroundColorSet = 0
        var moduleItemHeadlineColor: String? = null
        var moduleItemHeadlineColorSet = 0
        var moduleItemHeadlineFont: String? = null
        var moduleItemHeadlineFontSet = 0
        var moduleItemHeadlineSize: Int? = null
        var moduleItemHeadlineSizeSet = 0
        var moduleItemSubheadlineColor: String? = null
        var moduleItemSubheadlineColorSet = 0
        var moduleItemSubheadlineFont: String? = null
        var moduleItemSubheadlineFontSet = 0
        var moduleItemSubheadlineSize: Int? = null
        var moduleItemSubheadlineSizeSet = 0
        var moduleTitle: String? = null
        var moduleTitleSet = 0
        var moduleTitleColor: String? = null
        var moduleTitleColorSet = false
        var moduleTitleFont: String? = null
        var moduleTitleFontSet = false
        var moduleTitleSize: Int? = null
        var moduleTitleSizeSet = false
        var numberOfRows: Int? = null
        var numberOfRowsSet = false
        var type: String? = null
        var typeSet = 0
        // selectName returns the options index of the next key, or -1 for a name not in options.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
// the 0, and the others, are the indexes of the names in the options as listed above, thus they are simply ascending numbers.
                0 -> {
                    extra_titles = nullableListOfStringAdapter.fromJson(reader)
                    // Clears only bit 0: -1 and 0x01.inv() gives -2 (0xfffffffe). That is the
                    // value tested after the loop to choose the plain constructor.
                    extra_titlesSet = (extra_titlesSet and 0x01.inv())
                }
                1 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    // 0x01.inv() is -2; any nonzero value marks the key as present, so a JSON null
                    // here overwrites extra with null.
                    extraSet = 0x01.inv()
                }
                2 -> {
                    fillContainer = booleanAdapter.fromJson(reader)
                    fillContainerSet = true
                    if (fillContainer == null) {
                        // Util.unexpectedNull builds a JsonDataException that names the property,
                        // the JSON key and the reader's path, so a null for a non-null property
                        // aborts the whole read.
                        throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
                    }
                }
                3 -> {
                    hideOnPhone = booleanAdapter.fromJson(reader)
                    hideOnPhoneSet = true
                    if (hideOnPhone == null) {
                        throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                    }
                }
                4 -> {
                    hideOnTablet = booleanAdapter.fromJson(reader)
                    hideOnTabletSet = true
                    if (hideOnTablet == null) {
                        throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                    }
                }
                5 -> {
                    leftMargin = intAdapter.fromJson(reader)
                    leftMarginSet = true
                    if (leftMargin == null) {
                        throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
                    }
                }
                6 -> {
                    marginAboveTitle = intAdapter.fromJson(reader)
                    marginAboveTitleSet = true
                    if (marginAboveTitle == null) {
                        throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                    }
                }
                7 -> {
                    marginBelowTitle = intAdapter.fromJson(reader)
                    marginBelowTitleSet = true
                    if (marginBelowTitle == null) {
                        throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                    }
                }
                8 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = 0x01.inv()
                }
                9 -> {
                    moduleHeight = intAdapter.fromJson(reader)
                    moduleHeightSet = true
                    if (moduleHeight == null) {
                        throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                    }
                }
                10 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = 0x01.inv()
                }
                11 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = 0x01.inv()
                }
                12 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = 0x01.inv()
                }
                13 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = 0x01.inv()
                }
                14 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = 0x01.inv()
                }
                15 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = 0x01.inv()
                }
                16 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = 0x01.inv()
                }
                17 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = 0x01.inv()
                }
                18 -> {
                    // The same rule as the other non-null keys applies: a present moduleTitleColor
                    // must be a string, while an absent one keeps the object's own value.
                    moduleTitleColor = stringAdapter.fromJson(reader)
                    moduleTitleColorSet = true
                    if (moduleTitleColor == null) {
                        throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                    }
                }
                19 -> {
                    moduleTitleFont = stringAdapter.fromJson(reader)
                    moduleTitleFontSet = true
                    if (moduleTitleFont == null) {
                        throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                    }
                }
                20 -> {
                    moduleTitleSize = intAdapter.fromJson(reader)
                    moduleTitleSizeSet = true
                    if (moduleTitleSize == null) {
                        throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                    }
                }
                21 -> {
                    numberOfRows = intAdapter.fromJson(reader)
                    numberOfRowsSet = true
                    if (numberOfRows == null) {
                        throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                    }
                }
                22 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = 0x01.inv()
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so skipName must come first.
                    // skipValue then discards the value, including any nested object or array.
                    // Unknown keys are dropped unless the reader is set to fail on unknown names.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body containing extra_titles leaves the mask at -2 and takes the plain
        // constructor with the list that was read. A body without the key leaves the mask at -1
        // and takes the default-argument constructor, so the class's own default for the list
        // applies.
        return if (extra_titlesSet == 0xfffffffe.toInt()) {
            // extra_titles is passed even when it came in as JSON null, because the key was
            // present.
            val result = SearchModuleConfiguration(extra_titles)
            // From here on, both branches copy values the same way: a present key overwrites the
            // property, and an absent one leaves whatever the constructor set. A new property must
            // be added to both branches.
            if (extraSet != 0) {
                result.extra = extra
            }
            // For non-null properties the else arm reassigns the current value, which leaves it
            // unchanged. The !! cannot fail, because a null read throws before the flag is ever
            // tested.
            result.fillContainer = if (fillContainerSet) fillContainer!! else result.fillContainer
            result.hideOnPhone = if (hideOnPhoneSet) hideOnPhone!! else result.hideOnPhone
            result.hideOnTablet = if (hideOnTabletSet) hideOnTablet!! else result.hideOnTablet
            result.leftMargin = if (leftMarginSet) leftMargin!! else result.leftMargin
            result.marginAboveTitle = if (marginAboveTitleSet) marginAboveTitle!! else result.marginAboveTitle
            result.marginBelowTitle = if (marginBelowTitleSet) marginBelowTitle!! else result.marginBelowTitle
            if (moduleBackgroundColorSet != 0) {
                result.moduleBackgroundColor = moduleBackgroundColor
            }
            result.moduleHeight = if (moduleHeightSet) moduleHeight!! else result.moduleHeight
            if (moduleItemBackgroundColorSet != 0) {
                result.moduleItemBackgroundColor = moduleItemBackgroundColor
            }
            if (moduleItemHeadlineColorSet != 0) {
                result.moduleItemHeadlineColor = moduleItemHeadlineColor
            }
            if (moduleItemHeadlineFontSet != 0) {
                result.moduleItemHeadlineFont = moduleItemHeadlineFont
            }
            if (moduleItemHeadlineSizeSet != 0) {
                result.moduleItemHeadlineSize = moduleItemHeadlineSize
            }
            if (moduleItemSubheadlineColorSet != 0) {
                result.moduleItemSubheadlineColor = moduleItemSubheadlineColor
            }
            if (moduleItemSubheadlineFontSet != 0) {
                result.moduleItemSubheadlineFont = moduleItemSubheadlineFont
            }
            if (moduleItemSubheadlineSizeSet != 0) {
                result.moduleItemSubheadlineSize = moduleItemSubheadlineSize
            }
            if (moduleTitleSet != 0) {
                result.moduleTitle = moduleTitle
            }
            result.moduleTitleColor = if (moduleTitleColorSet) moduleTitleColor!! else result.moduleTitleColor
            result.moduleTitleFont = if (moduleTitleFontSet) moduleTitleFont!! else result.moduleTitleFont
            result.moduleTitleSize = if (moduleTitleSizeSet) moduleTitleSize!! else result.moduleTitleSize
            result.numberOfRows = if (numberOfRowsSet) numberOfRows!! else result.numberOfRows
            if (typeSet != 0) {
                result.type = type
            }
            result
        } else {
            // Looks up the constructor taking (List, int mask, DefaultConstructorMarker) that
            // Kotlin provides for default arguments. The lookup runs only while constructorRef is
            // still empty, and the result is stored for later calls.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SearchModuleConfiguration> = this.constructorRef
                    ?: SearchModuleConfiguration::class.java.getDeclaredConstructor(
                            MutableList::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Passes three values: the list, which is null here because the key was absent; the
            // mask -1, so the parameter takes its default; and null for the marker, which serves
            // only to tell this constructor's signature apart.
            localConstructor.newInstance(
                    extra_titles,
                    extra_titlesSet,
                    null)
                    .also {
                        // Applies the same overwrite rules as the plain-constructor branch to the
                        // newly built instance.
                        if (extraSet != 0) {
                            it.extra = extra
                        }
                        it.fillContainer = if (fillContainerSet) fillContainer!! else it.fillContainer
                        it.hideOnPhone = if (hideOnPhoneSet) hideOnPhone!! else it.hideOnPhone
                        it.hideOnTablet = if (hideOnTabletSet) hideOnTablet!! else it.hideOnTablet
                        it.leftMargin = if (leftMarginSet) leftMargin!! else it.leftMargin
                        it.marginAboveTitle = if (marginAboveTitleSet) marginAboveTitle!! else it.marginAboveTitle
                        it.marginBelowTitle = if (marginBelowTitleSet) marginBelowTitle!! else it.marginBelowTitle
                        if (moduleBackgroundColorSet != 0) {
                            it.moduleBackgroundColor = moduleBackgroundColor
                        }
                        it.moduleHeight = if (moduleHeightSet) moduleHeight!! else it.moduleHeight
                        if (moduleItemBackgroundColorSet != 0) {
                            it.moduleItemBackgroundColor = moduleItemBackgroundColor
                        }
                        if (moduleItemHeadlineColorSet != 0) {
                            it.moduleItemHeadlineColor = moduleItemHeadlineColor
                        }
                        if (moduleItemHeadlineFontSet != 0) {
                            it.moduleItemHeadlineFont = moduleItemHeadlineFont
                        }
                        if (moduleItemHeadlineSizeSet != 0) {
                            it.moduleItemHeadlineSize = moduleItemHeadlineSize
                        }
                        if (moduleItemSubheadlineColorSet != 0) {
                            it.moduleItemSubheadlineColor = moduleItemSubheadlineColor
                        }
                        if (moduleItemSubheadlineFontSet != 0) {
                            it.moduleItemSubheadlineFont = moduleItemSubheadlineFont
                        }
                        if (moduleItemSubheadlineSizeSet != 0) {
                            it.moduleItemSubheadlineSize = moduleItemSubheadlineSize
                        }
                        if (moduleTitleSet != 0) {
                            it.moduleTitle = moduleTitle
                        }
                        it.moduleTitleColor = if (moduleTitleColorSet) moduleTitleColor!! else it.moduleTitleColor
                        it.moduleTitleFont = if (moduleTitleFontSet) moduleTitleFont!! else it.moduleTitleFont
                        it.moduleTitleSize = if (moduleTitleSizeSet) moduleTitleSize!! else it.moduleTitleSize
                        it.numberOfRows = if (numberOfRowsSet) numberOfRows!! else it.numberOfRows
                        if (typeSet != 0) {
                            it.type = type
                        }
                    }
        }
    }

    /**
     * Writes every property under its key, in the same order as options, including nullable
     * properties whose value is null. Whether a null name and value pair actually appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SearchModuleConfiguration?) {
        // Null is refused rather than written as JSON null; wrapping with nullSafe() handles null
        // before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The property extraTitlesToSearch goes out under extra_titles, the same key fromJson
        // reads it back from, so renaming one side alone breaks the round trip.
        writer.name("extra_titles")
        nullableListOfStringAdapter.toJson(writer, value_.extraTitlesToSearch)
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
