/*
 * Converts ArchiveModuleConfiguration objects to and from JSON with Moshi, using the twenty-four
 * names in options. fromJson reads the object into locals and builds the instance from archive and
 * maximumDays alone. It then overlays the other properties as mutable fields. A bitmask records
 * which of the two constructor values were present, and chooses between the plain constructor and
 * a reflective defaults constructor cached in constructorRef. Flags ending in Set let an explicit
 * JSON null overwrite a nullable property, while absent keys leave the instance's own defaults;
 * toJson writes all twenty-four names in the same order as options.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

public class ArchiveModuleConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchiveModuleConfiguration>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches 0 to 23
   * in fromJson depend on this order; inserting a name means renumbering every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("archive", "maximumDays",
      "extra", "fillContainer", "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle",
      "marginBelowTitle", "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
      "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
      "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
      "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows",
      "type")

  /**
   * One adapter per JSON type is shared by every property of that type, for example booleanAdapter
   * also serves fillContainer, hideOnPhone and hideOnTablet; the name passed is only the first
   * property using it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "archive")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "maximumDays")

  /**
   * Decodes extra as a map whose keys and values are any subtype of Any, so nested JSON objects,
   * arrays and scalars all fit without a fixed schema.
   */
  private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
      Types.subtypeOf(Any::class.java)), emptySet(), "extra")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moduleBackgroundColor")

  /**
   * javaObjectType requests the boxed Integer type, keeping this adapter separate from intAdapter
   * for the two size properties that may hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "moduleItemHeadlineSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleTitleColor")

  // Cached defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<ArchiveModuleConfiguration>? = null

  /**
   * Capacity 48 is only the initial buffer size for the builder; the resulting text is
   * GeneratedJsonAdapter(ArchiveModuleConfiguration).
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ArchiveModuleConfiguration").append(')') }

  public override fun fromJson(reader: JsonReader): ArchiveModuleConfiguration = try {
    reader.beginObject()
    // archive and maximumDays start at placeholder values; when a key is absent its mask bit stays
    // set and the defaults constructor supplies the class's own default instead.
    var archive = false
    var maximumDays = 0
    var extra: Map<*, *>? = null
    var extraSet = false
    // For non-null properties assigned after construction, null here means the key was absent,
    // because a JSON null for them throws before assignment.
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
    // All 32 bits start set; bit 0 tracks archive and bit 1 tracks maximumDays, each cleared once
    // its key is read, so the bits still set mark constructor parameters left to their defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          archive = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("archive",
              "archive", reader)
          // -0x1 xor 0x1 is every bit except bit 0, so this clears only the archive bit; a
          // repeated key clears it again harmlessly and keeps the last value.
          mask0 = mask0 and (-0x1 xor 0x1)
        }
        1 -> {
          maximumDays = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximumDays",
              "maximumDays", reader)
          mask0 = mask0 and (-0x1 xor 0x2)
        }
        2 -> {
          // A JSON null is accepted here, and extraSet records that the key appeared so that null
          // can later replace whatever default the instance holds.
          extra = this.nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
          extraSet = true
        }
        // A non-null Boolean property: a JSON null throws with the property and JSON names, while
        // an absent key leaves the local null.
        3 -> fillContainer = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fillContainer", "fillContainer", reader)
        4 -> hideOnPhone = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hideOnPhone", "hideOnPhone", reader)
        5 -> hideOnTablet = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
        6 -> leftMargin = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftMargin",
            "leftMargin", reader)
        7 -> marginAboveTitle = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
        8 -> marginBelowTitle = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
        9 -> {
          // Nullable string properties follow the same pattern as extra: the value may be null,
          // and the flag tells an explicit null apart from a missing key.
          moduleBackgroundColor = this.nullableStringAdapter.fromJson(reader)
          moduleBackgroundColorSet = true
        }
        10 -> moduleHeight = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moduleHeight", "moduleHeight", reader)
        11 -> {
          moduleItemBackgroundColor = this.nullableStringAdapter.fromJson(reader)
          moduleItemBackgroundColorSet = true
        }
        12 -> {
          moduleItemHeadlineColor = this.nullableStringAdapter.fromJson(reader)
          moduleItemHeadlineColorSet = true
        }
        13 -> {
          moduleItemHeadlineFont = this.nullableStringAdapter.fromJson(reader)
          moduleItemHeadlineFontSet = true
        }
        14 -> {
          moduleItemHeadlineSize = this.nullableIntAdapter.fromJson(reader)
          moduleItemHeadlineSizeSet = true
        }
        15 -> {
          moduleItemSubheadlineColor = this.nullableStringAdapter.fromJson(reader)
          moduleItemSubheadlineColorSet = true
        }
        16 -> {
          moduleItemSubheadlineFont = this.nullableStringAdapter.fromJson(reader)
          moduleItemSubheadlineFontSet = true
        }
        17 -> {
          moduleItemSubheadlineSize = this.nullableIntAdapter.fromJson(reader)
          moduleItemSubheadlineSizeSet = true
        }
        18 -> {
          moduleTitle = this.nullableStringAdapter.fromJson(reader)
          moduleTitleSet = true
        }
        // moduleTitleColor and moduleTitleFont use the non-null string adapter, so unlike
        // moduleTitle a JSON null for either fails parsing.
        19 -> moduleTitleColor = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
        20 -> moduleTitleFont = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
        21 -> moduleTitleSize = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
        22 -> numberOfRows = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("numberOfRows", "numberOfRows", reader)
        23 -> {
          type = this.nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returns -1 without consuming an unmatched name, so both the name and its
          // whole value must be skipped before the next hasNext.
          reader.skipValue()
        }
      }
    }
    // Reached only after hasNext reports no further names; this consumes the closing brace.
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 clear, so this branch runs only when both archive and
    // maximumDays were present, e.g. {"archive":true,"maximumDays":7}, and calls the primary
    // constructor directly.
    val localResult = if (mask0 == 0xfffffffc.toInt()) {
      ArchiveModuleConfiguration(
        archive = archive,
        maximumDays = maximumDays
      )
    } else {
      // With a key missing, e.g. only archive present, mask0 is 0xfffffffe, and the defaults
      // constructor taking Boolean, Int, the mask Int and the marker is found by reflection and
      // stored for later calls.
      val constructorRef = this.constructorRef ?:
          ArchiveModuleConfiguration::class.java.getDeclaredConstructor(Boolean::class.java,
          Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER) .also { this.constructorRef =
              it }
      // mask0 goes in as the bitmask argument so the constructor replaces each flagged parameter
      // with its default; the trailing null fills the marker slot.
      constructorRef.newInstance(
        archive,
        maximumDays,
        mask0,
        null
      )
    }
    // Assignments after construction overwrite a property only when its key was read, so absent
    // keys keep the values the constructor initialised.
    if (extraSet) {
      localResult.extra = extra
    }
    // Non-null properties fall back to their current value through the elvis operator, since a
    // null local can only mean the key was absent.
    localResult.fillContainer = fillContainer ?: localResult.fillContainer
    localResult.hideOnPhone = hideOnPhone ?: localResult.hideOnPhone
    localResult.hideOnTablet = hideOnTablet ?: localResult.hideOnTablet
    localResult.leftMargin = leftMargin ?: localResult.leftMargin
    localResult.marginAboveTitle = marginAboveTitle ?: localResult.marginAboveTitle
    localResult.marginBelowTitle = marginBelowTitle ?: localResult.marginBelowTitle
    if (moduleBackgroundColorSet) {
      localResult.moduleBackgroundColor = moduleBackgroundColor
    }
    localResult.moduleHeight = moduleHeight ?: localResult.moduleHeight
    if (moduleItemBackgroundColorSet) {
      localResult.moduleItemBackgroundColor = moduleItemBackgroundColor
    }
    if (moduleItemHeadlineColorSet) {
      localResult.moduleItemHeadlineColor = moduleItemHeadlineColor
    }
    if (moduleItemHeadlineFontSet) {
      localResult.moduleItemHeadlineFont = moduleItemHeadlineFont
    }
    if (moduleItemHeadlineSizeSet) {
      localResult.moduleItemHeadlineSize = moduleItemHeadlineSize
    }
    if (moduleItemSubheadlineColorSet) {
      localResult.moduleItemSubheadlineColor = moduleItemSubheadlineColor
    }
    if (moduleItemSubheadlineFontSet) {
      localResult.moduleItemSubheadlineFont = moduleItemSubheadlineFont
    }
    if (moduleItemSubheadlineSizeSet) {
      localResult.moduleItemSubheadlineSize = moduleItemSubheadlineSize
    }
    if (moduleTitleSet) {
      localResult.moduleTitle = moduleTitle
    }
    // These non-null properties use the same fallback as fillContainer: a missing key leaves the
    // constructed value unchanged.
    localResult.moduleTitleColor = moduleTitleColor ?: localResult.moduleTitleColor
    localResult.moduleTitleFont = moduleTitleFont ?: localResult.moduleTitleFont
    localResult.moduleTitleSize = moduleTitleSize ?: localResult.moduleTitleSize
    localResult.numberOfRows = numberOfRows ?: localResult.numberOfRows
    if (typeSet) {
      localResult.type = type
    }
    localResult
  } catch (__throwable: Throwable) {
    // Any exception from parsing or reflective construction is caught and thrown again unchanged;
    // because rethrow returns Nothing, the try expression keeps its non-null result type.
    throw __throwable.rethrow()
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, value_: ArchiveModuleConfiguration?) {
    // A null value is rejected outright; callers that need to write null must use the nullSafe
    // wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written on each call, with nullable fields passed to the nullable adapters
    // even when null, and the names match options so fromJson can read this output back.
    writer.beginObject()
    writer.name("archive")
    // archive and maximumDays are always emitted, so output from toJson takes the
    // direct-constructor branch when it is parsed back.
    this.booleanAdapter.toJson(writer, value_.archive)
    writer.name("maximumDays")
    this.intAdapter.toJson(writer, value_.maximumDays)
    writer.name("extra")
    this.nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value_.extra)
    writer.name("fillContainer")
    this.booleanAdapter.toJson(writer, value_.fillContainer)
    writer.name("hideOnPhone")
    this.booleanAdapter.toJson(writer, value_.hideOnPhone)
    writer.name("hideOnTablet")
    this.booleanAdapter.toJson(writer, value_.hideOnTablet)
    writer.name("leftMargin")
    this.intAdapter.toJson(writer, value_.leftMargin)
    writer.name("marginAboveTitle")
    this.intAdapter.toJson(writer, value_.marginAboveTitle)
    writer.name("marginBelowTitle")
    this.intAdapter.toJson(writer, value_.marginBelowTitle)
    writer.name("moduleBackgroundColor")
    this.nullableStringAdapter.toJson(writer, value_.moduleBackgroundColor)
    writer.name("moduleHeight")
    this.intAdapter.toJson(writer, value_.moduleHeight)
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
    this.intAdapter.toJson(writer, value_.moduleTitleSize)
    writer.name("numberOfRows")
    this.intAdapter.toJson(writer, value_.numberOfRows)
    writer.name("type")
    this.nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * Throws the receiver itself, so the original exception type and stack trace reach the caller.
   */
  private fun Throwable.rethrow(): Nothing = throw this

}
