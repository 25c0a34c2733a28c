/*
 * Converts PodcastModuleConfiguration to and from JSON with Moshi, using delegate adapters per
 * value type that are looked up once from the Moshi instance. fromJson reads the object key by
 * key, matches each name to its index in the options table, and holds every value in a local. It
 * then builds the object from the five declared properties and assigns the inherited
 * ModuleItemConfiguration properties onto it. Absent keys keep the constructor default or
 * inherited value, and a JSON null for a non-null property fails with Moshi's unexpected-null
 * error. toJson writes all 27 keys in the options-table order.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi is used only to look up the delegate adapters in the field initializers below; it is not
 * kept as a field.
 */
class PodcastModuleConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PodcastModuleConfiguration>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order, and inserting or reordering a name means renumbering those branches;
   * names not listed come back as -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("directory",
      "enable_show_all_button", "file_name", "limit", "title", "extra", "fillContainer",
      "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle",
      "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
      "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
      "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
      "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows",
      "type")

  /**
   * String adapter that allows JSON null, shared by every nullable string property in both
   * directions.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "directory")

  /**
   * Used for enableShowAllButton and the three inherited Boolean flags; each read adds an explicit
   * unexpectedNull check before storing the value.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enableShowAllButton")

  /**
   * Boxed Int type, so a JSON null can come back as null for limit and the nullable size
   * properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "limit")

  /**
   * Reads extra as a map whose keys and values may be any type, expressed with wildcard subtypes
   * of Any.
   */
  private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
      Types.subtypeOf(Any::class.java)), emptySet(), "extra")

  /**
   * Primitive Int adapter for the non-null margin, height, title size and row-count properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "leftMargin")

  /**
   * Non-null String adapter, used only for moduleTitleColor and moduleTitleFont.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleTitleColor")

  /**
   * 48 is only the initial builder capacity; the text is fixed and includes no field values.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PodcastModuleConfiguration").append(')')
    }

  override fun fromJson(reader: JsonReader): PodcastModuleConfiguration {
    // Bit mask of constructor parameters that should take their default; all bits start set, and
    // bit 1 (0x2) stands for enableShowAllButton, the second parameter.
    var mask1 = -1
    var directory: String? = null
    // The false is a placeholder; it is read only after mask bit 1 has been cleared, which happens
    // right after a real value is stored.
    var enableShowAllButton: Boolean? = false
    var fileName: String? = null
    var limit: Int? = null
    var title: String? = null
    var extra: Map<*, *>? = null
    // The Set flags tell an explicit JSON null apart from an absent key, since null is a legal
    // value here; without them an explicit null could not overwrite the inherited value.
    var extraSet = false
    // For these non-null inherited properties, a null local means the key was absent, because a
    // JSON null throws instead of being stored.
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
    reader.beginObject()
    // Duplicate keys are not rejected; a later occurrence overwrites the earlier local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> directory = nullableStringAdapter.fromJson(reader)
        1 -> {
          // Clearing bit 1 turns mask1 from -1 (0xffffffff) into 0xfffffffd, so the later check
          // mask1 and 0x2 gives 0 and the parsed value goes to the constructor.
          enableShowAllButton = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enableShowAllButton", "enable_show_all_button", reader)
          // Value present, so the constructor default is not used
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        2 -> fileName = nullableStringAdapter.fromJson(reader)
        3 -> limit = nullableIntAdapter.fromJson(reader)
        4 -> title = nullableStringAdapter.fromJson(reader)
        5 -> {
          extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
          extraSet = true
        }
        // A JSON null for any of these non-null properties stops parsing with a JsonDataException
        // naming both the property and the JSON key.
        6 -> fillContainer = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fillContainer", "fillContainer", reader)
        7 -> hideOnPhone = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
        8 -> hideOnTablet = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
        9 -> leftMargin = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("leftMargin", "leftMargin", reader)
        10 -> marginAboveTitle = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
        11 -> marginBelowTitle = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
        12 -> {
          moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
          moduleBackgroundColorSet = true
        }
        13 -> moduleHeight = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
        14 -> {
          moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
          moduleItemBackgroundColorSet = true
        }
        15 -> {
          moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
          moduleItemHeadlineColorSet = true
        }
        16 -> {
          moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
          moduleItemHeadlineFontSet = true
        }
        17 -> {
          moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
          moduleItemHeadlineSizeSet = true
        }
        18 -> {
          moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
          moduleItemSubheadlineColorSet = true
        }
        19 -> {
          moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
          moduleItemSubheadlineFontSet = true
        }
        20 -> {
          moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
          moduleItemSubheadlineSizeSet = true
        }
        21 -> {
          moduleTitle = nullableStringAdapter.fromJson(reader)
          moduleTitleSet = true
        }
        22 -> moduleTitleColor = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
        23 -> moduleTitleFont = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
        24 -> moduleTitleSize = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
        25 -> numberOfRows = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
        26 -> {
          type = nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, including any nested object or array, leaves the reader at
          // the next key.
          reader.skipValue()
        }
      }
    }
    // Closes the object opened by beginObject; the reader must be at the end of that object.
    reader.endObject()
    // Only the five declared properties go through the constructor; the inherited ones are
    // assigned onto the finished object below.
    val result = PodcastModuleConfiguration(
        directory = directory,
        enableShowAllButton = if ((mask1 and 0x2) == 0) {
            enableShowAllButton!!
        } else {
            true
        },
        fileName = fileName,
        limit = limit,
        title = title
    )
    // Assigned only when the key appeared, so an explicit JSON null replaces the current extra
    // while an absent key leaves it unchanged.
    if (extraSet) {
      result.extra = extra
    }
    // When the key was absent, the elvis fallback assigns the property its own current value,
    // which keeps the value set during construction.
    result.fillContainer = fillContainer ?: result.fillContainer
    result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
    result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
    result.leftMargin = leftMargin ?: result.leftMargin
    result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
    result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
    // Same Set-flag pattern for each nullable inherited property: assign only if the key was seen,
    // even when its value was null.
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
    // The non-null string and Int properties fall back to their current value when the key was
    // absent, as above.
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
   * Writes every key, including those whose value is null; whether null-valued entries appear in
   * the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PodcastModuleConfiguration?) {
    // A null object is rejected here; nullSafe() gives a wrapper that writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("directory")
    nullableStringAdapter.toJson(writer, value_.directory)
    writer.name("enable_show_all_button")
    // enableShowAllButton is always written, so a round trip keeps an explicit false instead of
    // falling back to the true default.
    booleanAdapter.toJson(writer, value_.enableShowAllButton)
    writer.name("file_name")
    nullableStringAdapter.toJson(writer, value_.fileName)
    writer.name("limit")
    nullableIntAdapter.toJson(writer, value_.limit)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("extra")
    // extra is written with the same wildcard map adapter that reads it.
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
    // moduleTitleColor and moduleTitleFont go through the non-null adapter, matching the read
    // side, where a JSON null for them is rejected.
    stringAdapter.toJson(writer, value_.moduleTitleColor)
    writer.name("moduleTitleFont")
    stringAdapter.toJson(writer, value_.moduleTitleFont)
    writer.name("moduleTitleSize")
    intAdapter.toJson(writer, value_.moduleTitleSize)
    writer.name("numberOfRows")
    intAdapter.toJson(writer, value_.numberOfRows)
    writer.name("type")
    // type is written last, matching index 26 in the options table, before endObject closes the
    // object.
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
