/*
 * Converts NewestIssueModuleConfiguration objects to and from JSON objects with Moshi, handing
 * each value to a per-type adapter taken from the Moshi instance at construction. Reading matches
 * each key against a fixed option table and stores its value in a local. A bit mask records which
 * of eight constructor parameters appeared, and that mask picks between the primary constructor
 * and a reflective default-filling constructor, which is looked up once and cached. Values for the
 * twenty-two keys beyond the constructor parameters are then assigned onto the new object's
 * mutable properties. Writing emits all forty keys in a fixed order through the same adapters.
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
 * Nested adapters are resolved once from moshi when this adapter is created and reused by both
 * fromJson and toJson; the only state that changes later is the cached constructor.
 */
class NewestIssueModuleConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<NewestIssueModuleConfiguration>() {
    /**
     * selectName returns a key's position in this list, and fromJson's when branches are keyed to
     * those positions, so inserting or reordering a name shifts every branch after it; positions 0
     * to 17 line up with the constructor parameters, and the mask bits use the same numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundImageSource",
        "backgroundImageSourcePhone", "backgroundImageSourceTabletLandscape",
        "backgroundImageSourceTabletPortrait", "dates", "enableBackgroundImage",
        "enableBackgroundBlur", "enableNewBanner", "limit", "matchTags", "mode", "moduleSubTitle",
        "moduleSubTitleColor", "moduleSubTitleSize", "showFirstSection", "tags",
        "tagsCombinationMode", "titles", "extra", "fillContainer", "hideOnPhone", "hideOnTablet",
        "leftMargin", "marginAboveTitle", "marginBelowTitle", "moduleBackgroundColor",
        "moduleHeight", "moduleItemBackgroundColor", "moduleItemHeadlineColor",
        "moduleItemHeadlineFont", "moduleItemHeadlineSize", "moduleItemSubheadlineColor",
        "moduleItemSubheadlineFont", "moduleItemSubheadlineSize", "moduleTitle",
        "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows", "type")

    /**
     * Accepts JSON null and is used for keys whose property is String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "backgroundImageSource")

    /**
     * A JSON null read through this adapter still comes back as null, which fromJson turns into an
     * exception for dates, matchTags, tags, tagsCombinationMode, moduleTitleColor and
     * moduleTitleFont.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "dates")

    /**
     * Boolean::class.java is the primitive boolean type, matching the non-null Boolean properties;
     * a JSON null is rejected in fromJson the same way as for stringAdapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "enableBackgroundImage")

    /**
     * javaObjectType selects the boxed java.lang.Boolean, so this adapter serves Boolean?
     * properties such as enableNewBanner, where null is kept.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "enableNewBanner")

    /**
     * Serves the non-null Int keys (limit, margins, heights, sizes, row count); a JSON null for
     * any of them throws in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "limit")

    /**
     * Boxed Integer adapter for Int? properties; a JSON null simply yields null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "moduleSubTitleSize")

    /**
     * Builds the runtime type List<String> so Moshi supplies its collection adapter; only titles
     * uses it.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "titles")

    /**
     * Key and value types are wildcard subtypes of Object, so the extra map accepts whatever
     * values the JSON object holds.
     */
    private val nullableMapOfNullableAnyNullableAnyAdapter:
            JsonAdapter<Map<@JvmSuppressWildcards Any?, @JvmSuppressWildcards Any?>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java,
            Types.subtypeOf(Any::class.java),
            Types.subtypeOf(Any::class.java)), emptySet(), "extra")

    @Volatile
    private var constructorRef: Constructor<NewestIssueModuleConfiguration>? = null

    /**
     * Presized to 52 characters; yields GeneratedJsonAdapter(NewestIssueModuleConfiguration).
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("NewestIssueModuleConfiguration")
        append(')')
    }

    /**
     * Reads one JSON object in a single pass: keys may come in any order, a repeated key keeps its
     * last value, and the method throws on malformed JSON or on null for any non-null key.
     */
    override fun fromJson(reader: JsonReader): NewestIssueModuleConfiguration {
        // Every local is nullable, even for non-null properties, so that a key not yet read can be
        // represented.
        var backgroundImageSource: String? = null
        var backgroundImageSourcePhone: String? = null
        var backgroundImageSourceTabletLandscape: String? = null
        var backgroundImageSourceTabletPortrait: String? = null
        var dates: String? = null
        // These booleans, limit and showFirstSection start at placeholders instead of null; a
        // placeholder only reaches the object when its mask bit is still set, and then the
        // reflective constructor swaps in the class default for it.
        var enableBackgroundImage: Boolean? = false
        var enableBackgroundBlur: Boolean? = false
        var enableNewBanner: Boolean? = null
        var limit: Int? = 0
        var matchTags: String? = null
        var mode: String? = null
        var moduleSubTitle: String? = null
        var moduleSubTitleColor: String? = null
        var moduleSubTitleSize: Int? = null
        var showFirstSection: Boolean? = false
        var tags: String? = null
        var tagsCombinationMode: String? = null
        var titles: List<String>? = null
        var extra: Map<Any?, Any?>? = null
        // Set flags tell an absent key from one given as null, since both leave the nullable local
        // at null; only a key that was present overwrites the object's property later.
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
        // Bit n stands for constructor parameter n; all 32 bits start set, and each of dates,
        // enableBackgroundImage, enableBackgroundBlur, limit, matchTags, showFirstSection, tags
        // and tagsCombinationMode clears its own bit when read.
        var mask0 = -1
        // beginObject throws if the next token is not an object, so a JSON array or primitive
        // fails before any key is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped along with its whole value, nested objects and
                    // arrays included, so extra fields in the JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> backgroundImageSource = nullableStringAdapter.fromJson(reader)
                1 -> backgroundImageSourcePhone = nullableStringAdapter.fromJson(reader)
                2 -> backgroundImageSourceTabletLandscape = nullableStringAdapter.fromJson(reader)
                3 -> backgroundImageSourceTabletPortrait = nullableStringAdapter.fromJson(reader)
                4 -> {
                    dates = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dates",
                        "dates", reader)
                    // 0xffffffef has only bit 4 clear, matching dates at option and parameter
                    // position 4; the other tracked branches clear bits 5, 6, 8, 9, 14, 15 and 16
                    // the same way.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    enableBackgroundImage = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("enableBackgroundImage", "enableBackgroundImage", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    enableBackgroundBlur = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("enableBackgroundBlur", "enableBackgroundBlur", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                // Nullable keys that are constructor parameters touch no mask bit, so whether they
                // appeared has no effect on which constructor is chosen.
                7 -> enableNewBanner = nullableBooleanAdapter.fromJson(reader)
                8 -> {
                    limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
                        "limit", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    matchTags = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "matchTags", "matchTags", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> mode = nullableStringAdapter.fromJson(reader)
                11 -> moduleSubTitle = nullableStringAdapter.fromJson(reader)
                12 -> moduleSubTitleColor = nullableStringAdapter.fromJson(reader)
                13 -> moduleSubTitleSize = nullableIntAdapter.fromJson(reader)
                14 -> {
                    showFirstSection = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showFirstSection", "showFirstSection",
                                reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    tags = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tags", "tags", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    tagsCombinationMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tagsCombinationMode", "tagsCombinationMode", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> titles = nullableListOfStringAdapter.fromJson(reader)
                18 -> {
                    extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                    extraSet = true
                }
                // These non-null property keys carry no flag: a JSON null throws here, so the
                // local stays null only when the key was missing, and the later elvis then keeps
                // the constructed value.
                19 -> fillContainer = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("fillContainer", "fillContainer", reader)
                20 -> hideOnPhone = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
                21 -> hideOnTablet = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
                22 -> leftMargin = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("leftMargin", "leftMargin", reader)
                23 -> marginAboveTitle = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
                24 -> marginBelowTitle = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
                // The flag is set even when the value read is null, so an explicit null replaces
                // the property's constructed value.
                25 -> {
                    moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleBackgroundColorSet = true
                }
                26 -> moduleHeight = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
                27 -> {
                    moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                    moduleItemBackgroundColorSet = true
                }
                28 -> {
                    moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineColorSet = true
                }
                29 -> {
                    moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemHeadlineFontSet = true
                }
                30 -> {
                    moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemHeadlineSizeSet = true
                }
                31 -> {
                    moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineColorSet = true
                }
                32 -> {
                    moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                    moduleItemSubheadlineFontSet = true
                }
                33 -> {
                    moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                    moduleItemSubheadlineSizeSet = true
                }
                34 -> {
                    moduleTitle = nullableStringAdapter.fromJson(reader)
                    moduleTitleSet = true
                }
                35 -> moduleTitleColor = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
                36 -> moduleTitleFont = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
                37 -> moduleTitleSize = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
                38 -> numberOfRows = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
                39 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        reader.endObject()
        // Assigned exactly once on one of the two branches below, then changed by the property
        // assignments that follow.
        val newestModuleConfiguration: NewestIssueModuleConfiguration
        // Every constructor parameter with a default value was present, so the primary constructor can be used
        if (mask0 == 0xfffe3c8f.toInt()) {
            // The casts cannot fail here, because matching the mask means each of those eight
            // locals was given a non-null value in the loop.
            newestModuleConfiguration = NewestIssueModuleConfiguration(backgroundImageSource,
                backgroundImageSourcePhone, backgroundImageSourceTabletLandscape,
                backgroundImageSourceTabletPortrait, dates as String, enableBackgroundImage as Boolean,
                enableBackgroundBlur as Boolean, enableNewBanner, limit as Int, matchTags as String, mode,
                moduleSubTitle, moduleSubTitleColor, moduleSubTitleSize, showFirstSection as Boolean,
                tags as String, tagsCombinationMode as String, titles)
        } else {
            // The types mirror the 18 constructor parameters, followed by an Int for the mask and
            // the marker type, which is the extra constructor Kotlin generates for default
            // arguments; any change to the class's parameters must be matched here or
            // getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<NewestIssueModuleConfiguration> =
                constructorRef ?: NewestIssueModuleConfiguration::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.java, Boolean::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, Boolean::class.java,
                    String::class.java,
                    String::class.java, MutableList::class.java, Int::class.java,
                    // DefaultConstructorMarker
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // mask0 is passed as the bitmask and null as the marker; for each tracked parameter
            // whose bit is still set, the class's default replaces the placeholder passed. An
            // exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            newestModuleConfiguration = localConstructor.newInstance(backgroundImageSource,
                backgroundImageSourcePhone, backgroundImageSourceTabletLandscape,
                backgroundImageSourceTabletPortrait, dates, enableBackgroundImage,
                enableBackgroundBlur, enableNewBanner, limit, matchTags,
                mode, moduleSubTitle, moduleSubTitleColor, moduleSubTitleSize,
                showFirstSection, tags, tagsCombinationMode, titles, mask0, null)
        }
        // The steps below need these properties to be mutable; extra is only assigned when its key
        // appeared, so an absent key keeps whatever the constructor set.
        if (extraSet) {
            newestModuleConfiguration.extra = extra
        }
        // fillContainer is null only when its key was absent, so the elvis reads back the current
        // property and leaves it unchanged.
        newestModuleConfiguration.fillContainer = fillContainer ?:
                newestModuleConfiguration.fillContainer
        newestModuleConfiguration.hideOnPhone = hideOnPhone ?:
                newestModuleConfiguration.hideOnPhone
        newestModuleConfiguration.hideOnTablet = hideOnTablet ?:
                newestModuleConfiguration.hideOnTablet
        newestModuleConfiguration.leftMargin = leftMargin ?:
                newestModuleConfiguration.leftMargin
        newestModuleConfiguration.marginAboveTitle = marginAboveTitle ?:
                newestModuleConfiguration.marginAboveTitle
        newestModuleConfiguration.marginBelowTitle = marginBelowTitle ?:
                newestModuleConfiguration.marginBelowTitle
        // A present flag means even a JSON null is written through to the property.
        if (moduleBackgroundColorSet) {
            newestModuleConfiguration.moduleBackgroundColor = moduleBackgroundColor
        }
        newestModuleConfiguration.moduleHeight = moduleHeight ?:
                newestModuleConfiguration.moduleHeight
        if (moduleItemBackgroundColorSet) {
            newestModuleConfiguration.moduleItemBackgroundColor = moduleItemBackgroundColor
        }
        if (moduleItemHeadlineColorSet) {
            newestModuleConfiguration.moduleItemHeadlineColor = moduleItemHeadlineColor
        }
        if (moduleItemHeadlineFontSet) {
            newestModuleConfiguration.moduleItemHeadlineFont = moduleItemHeadlineFont
        }
        if (moduleItemHeadlineSizeSet) {
            newestModuleConfiguration.moduleItemHeadlineSize = moduleItemHeadlineSize
        }
        if (moduleItemSubheadlineColorSet) {
            newestModuleConfiguration.moduleItemSubheadlineColor = moduleItemSubheadlineColor
        }
        if (moduleItemSubheadlineFontSet) {
            newestModuleConfiguration.moduleItemSubheadlineFont = moduleItemSubheadlineFont
        }
        if (moduleItemSubheadlineSizeSet) {
            newestModuleConfiguration.moduleItemSubheadlineSize = moduleItemSubheadlineSize
        }
        if (moduleTitleSet) {
            newestModuleConfiguration.moduleTitle = moduleTitle
        }
        // The non-null title styling and row count follow the same rule: an absent key keeps the
        // current value.
        newestModuleConfiguration.moduleTitleColor = moduleTitleColor ?:
                newestModuleConfiguration.moduleTitleColor
        newestModuleConfiguration.moduleTitleFont = moduleTitleFont ?:
                newestModuleConfiguration.moduleTitleFont
        newestModuleConfiguration.moduleTitleSize = moduleTitleSize ?:
                newestModuleConfiguration.moduleTitleSize
        newestModuleConfiguration.numberOfRows = numberOfRows ?:
                newestModuleConfiguration.numberOfRows
        if (typeSet) {
            newestModuleConfiguration.type = type
        }
        return newestModuleConfiguration
    }

    /**
     * Writes every property in the same order as options, passing nulls to the nullable adapters;
     * whether null members appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: NewestIssueModuleConfiguration?) {
        // A null value is rejected instead of being written as JSON null; wrapping this adapter
        // with nullSafe() handles that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundImageSource")
        nullableStringAdapter.toJson(writer, value_.backgroundImageSource)
        writer.name("backgroundImageSourcePhone")
        nullableStringAdapter.toJson(writer, value_.backgroundImageSourcePhone)
        writer.name("backgroundImageSourceTabletLandscape")
        nullableStringAdapter.toJson(writer, value_.backgroundImageSourceTabletLandscape)
        writer.name("backgroundImageSourceTabletPortrait")
        nullableStringAdapter.toJson(writer, value_.backgroundImageSourceTabletPortrait)
        writer.name("dates")
        stringAdapter.toJson(writer, value_.dates)
        writer.name("enableBackgroundImage")
        booleanAdapter.toJson(writer, value_.enableBackgroundImage)
        writer.name("enableBackgroundBlur")
        booleanAdapter.toJson(writer, value_.enableBackgroundBlur)
        writer.name("enableNewBanner")
        nullableBooleanAdapter.toJson(writer, value_.enableNewBanner)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("matchTags")
        stringAdapter.toJson(writer, value_.matchTags)
        writer.name("mode")
        nullableStringAdapter.toJson(writer, value_.mode)
        writer.name("moduleSubTitle")
        nullableStringAdapter.toJson(writer, value_.moduleSubTitle)
        writer.name("moduleSubTitleColor")
        nullableStringAdapter.toJson(writer, value_.moduleSubTitleColor)
        writer.name("moduleSubTitleSize")
        nullableIntAdapter.toJson(writer, value_.moduleSubTitleSize)
        writer.name("showFirstSection")
        booleanAdapter.toJson(writer, value_.showFirstSection)
        writer.name("tags")
        stringAdapter.toJson(writer, value_.tags)
        writer.name("tagsCombinationMode")
        stringAdapter.toJson(writer, value_.tagsCombinationMode)
        writer.name("titles")
        nullableListOfStringAdapter.toJson(writer, value_.titles)
        writer.name("extra")
        // The cast presents extra as Map<Any?, Any?>? to match the type of the map adapter.
        nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra as Map<Any?, Any?>?)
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
        // type is the last key written, matching the final entry in options.
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
