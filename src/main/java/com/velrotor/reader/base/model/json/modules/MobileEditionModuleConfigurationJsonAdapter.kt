/*
 * Converts MobileEditionModuleConfiguration to and from JSON objects through Moshi, using element
 * adapters resolved once from the given Moshi when the adapter is built. fromJson accepts keys in
 * any order by matching each name against a fixed options table and keeps every value in a local.
 * It then builds the object with only titles passed to the constructor and assigns the remaining
 * properties afterwards, so absent keys keep the class defaults. toJson writes all 23 keys in the
 * same order as the options table.
 */
package com.velrotor.reader.base.model.json.modules

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Both directions share the adapters held in the fields below, so one instance can serve repeated
 * reads and writes.
 */
class MobileEditionModuleConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileEditionModuleConfiguration>() {
  /**
   * selectName returns the position of a matched name in this list, so the order here must match
   * the numbered branches in fromJson; for example "moduleTitleColor" is entry 18 and is handled
   * by branch 18.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("titles", "extra", "fillContainer",
      "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle",
      "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
      "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
      "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
      "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows",
      "type")

  /**
   * One adapter is kept per distinct element type and reused by every property of that type;
   * "titles" is the property it is first requested for.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "titles")

  /**
   * Maps with any key and value types; only the extra property uses it.
   */
  private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
      Types.subtypeOf(Any::class.java)), emptySet(), "extra")

  /**
   * Primitive boolean adapter for fillContainer, hideOnPhone and hideOnTablet; fromJson rejects a
   * null result for these, so a JSON null fails the parse instead of clearing the field.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "fillContainer")

  /**
   * Shared by the six non-null Int properties: leftMargin, marginAboveTitle, marginBelowTitle,
   * moduleHeight, moduleTitleSize and numberOfRows.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "leftMargin")

  /**
   * Used by the String properties that accept null, such as moduleBackgroundColor, the item colors
   * and fonts, moduleTitle and type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "moduleBackgroundColor")

  /**
   * Boxed Int type, so a JSON null reads as null; only moduleItemHeadlineSize and
   * moduleItemSubheadlineSize use it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "moduleItemHeadlineSize")

  /**
   * Non-null String adapter for moduleTitleColor and moduleTitleFont; a null result from it is
   * turned into an error by fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleTitleColor")

  /**
   * The buffer size 54 is exactly the output length: 21 characters for "GeneratedJsonAdapter(", 32
   * for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("MobileEditionModuleConfiguration").append(')')
  }

  /**
   * Reads one JSON object, so the reader must be positioned at its opening brace. If a key
   * repeats, the last value wins because each branch simply reassigns its local.
   */
  public override fun fromJson(reader: JsonReader): MobileEditionModuleConfiguration {
      // A null local means the key was not seen; for non-null properties it also cannot mean
      // anything else, since a JSON null throws below.
      var titles: List<String>? = null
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
      // Properties that may legally be null need these flags to tell "key present with null" apart
      // from "key absent". Only a set flag lets the value, even null, replace the constructor
      // default.
      var hasExtra: Boolean = false
      var hasModuleBackgroundColor: Boolean = false
      var hasModuleItemBackgroundColor: Boolean = false
      var hasModuleItemHeadlineColor: Boolean = false
      var hasModuleItemHeadlineFont: Boolean = false
      var hasModuleItemHeadlineSize: Boolean = false
      var hasModuleItemSubheadlineColor: Boolean = false
      var hasModuleItemSubheadlineFont: Boolean = false
      var hasModuleItemSubheadlineSize: Boolean = false
      var hasModuleTitle: Boolean = false
      var hasType: Boolean = false
      // Fails unless the next token starts an object, so arrays or bare values are rejected up
      // front.
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // titles has no presence flag because it always goes to the constructor; an absent
              // key and a JSON null both give null.
              0 -> titles = nullableListOfStringAdapter.fromJson(reader)
              // extra accepts null and marks itself present, so {"extra": null} later clears any
              // default map.
              1 -> {
                  extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
                  hasExtra = true
              }
              // Util.unexpectedNull builds an exception naming the property, the JSON key and the
              // reader's path, so a JSON null for fillContainer stops the whole parse.
              2 -> fillContainer = booleanAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("fillContainer", "fillContainer", reader)
              3 -> hideOnPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideOnPhone",
                      "hideOnPhone", reader)
              4 -> hideOnTablet = booleanAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("hideOnTablet", "hideOnTablet", reader)
              5 -> leftMargin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftMargin",
                      "leftMargin", reader)
              6 -> marginAboveTitle = intAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("marginAboveTitle", "marginAboveTitle", reader)
              7 -> marginBelowTitle = intAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("marginBelowTitle", "marginBelowTitle", reader)
              8 -> {
                  moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
                  hasModuleBackgroundColor = true
              }
              9 -> moduleHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleHeight",
                      "moduleHeight", reader)
              10 -> {
                  moduleItemBackgroundColor = nullableStringAdapter.fromJson(reader)
                  hasModuleItemBackgroundColor = true
              }
              11 -> {
                  moduleItemHeadlineColor = nullableStringAdapter.fromJson(reader)
                  hasModuleItemHeadlineColor = true
              }
              12 -> {
                  moduleItemHeadlineFont = nullableStringAdapter.fromJson(reader)
                  hasModuleItemHeadlineFont = true
              }
              13 -> {
                  moduleItemHeadlineSize = nullableIntAdapter.fromJson(reader)
                  hasModuleItemHeadlineSize = true
              }
              14 -> {
                  moduleItemSubheadlineColor = nullableStringAdapter.fromJson(reader)
                  hasModuleItemSubheadlineColor = true
              }
              15 -> {
                  moduleItemSubheadlineFont = nullableStringAdapter.fromJson(reader)
                  hasModuleItemSubheadlineFont = true
              }
              16 -> {
                  moduleItemSubheadlineSize = nullableIntAdapter.fromJson(reader)
                  hasModuleItemSubheadlineSize = true
              }
              17 -> {
                  moduleTitle = nullableStringAdapter.fromJson(reader)
                  hasModuleTitle = true
              }
              18 -> moduleTitleColor = stringAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("moduleTitleColor", "moduleTitleColor", reader)
              19 -> moduleTitleFont = stringAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("moduleTitleFont", "moduleTitleFont", reader)
              20 -> moduleTitleSize = intAdapter.fromJson(reader) ?: throw
                      Util.unexpectedNull("moduleTitleSize", "moduleTitleSize", reader)
              21 -> numberOfRows = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfRows",
                      "numberOfRows", reader)
              22 -> {
                  type = nullableStringAdapter.fromJson(reader)
                  hasType = true
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skips the whole value, including nested objects or arrays, so unknown keys are
                  // ignored rather than failing the parse.
                  reader.skipValue()
              }
          }
      }
      // Consumes the closing brace; reading of this object is complete only after this call.
      reader.endObject()
      // Only titles is a constructor argument, so the object starts with its own defaults and the
      // apply block below overwrites them. For input {"moduleTitle": null, "numberOfRows": 3},
      // moduleTitle becomes null because its flag is set, numberOfRows becomes 3, and every other
      // property keeps its default.
      val result = MobileEditionModuleConfiguration(
          titles = titles
      ).apply {
          if (hasExtra) {
              this.extra = extra
          }
          // For non-null properties the elvis keeps the default when the key was absent; a present
          // key always has a non-null value here, because a JSON null already threw.
          this.fillContainer = fillContainer ?: this.fillContainer
          this.hideOnPhone = hideOnPhone ?: this.hideOnPhone
          this.hideOnTablet = hideOnTablet ?: this.hideOnTablet
          this.leftMargin = leftMargin ?: this.leftMargin
          this.marginAboveTitle = marginAboveTitle ?: this.marginAboveTitle
          this.marginBelowTitle = marginBelowTitle ?: this.marginBelowTitle
          // The flag check, not the value, decides the assignment, so an explicit JSON null
          // overwrites a non-null default.
          if (hasModuleBackgroundColor) {
              this.moduleBackgroundColor = moduleBackgroundColor
          }
          this.moduleHeight = moduleHeight ?: this.moduleHeight
          if (hasModuleItemBackgroundColor) {
              this.moduleItemBackgroundColor = moduleItemBackgroundColor
          }
          if (hasModuleItemHeadlineColor) {
              this.moduleItemHeadlineColor = moduleItemHeadlineColor
          }
          if (hasModuleItemHeadlineFont) {
              this.moduleItemHeadlineFont = moduleItemHeadlineFont
          }
          if (hasModuleItemHeadlineSize) {
              this.moduleItemHeadlineSize = moduleItemHeadlineSize
          }
          if (hasModuleItemSubheadlineColor) {
              this.moduleItemSubheadlineColor = moduleItemSubheadlineColor
          }
          if (hasModuleItemSubheadlineFont) {
              this.moduleItemSubheadlineFont = moduleItemSubheadlineFont
          }
          if (hasModuleItemSubheadlineSize) {
              this.moduleItemSubheadlineSize = moduleItemSubheadlineSize
          }
          if (hasModuleTitle) {
              this.moduleTitle = moduleTitle
          }
          // moduleTitleColor and moduleTitleFont follow the non-null pattern: an absent key keeps
          // the default, and a present key replaces it.
          this.moduleTitleColor = moduleTitleColor ?: this.moduleTitleColor
          this.moduleTitleFont = moduleTitleFont ?: this.moduleTitleFont
          this.moduleTitleSize = moduleTitleSize ?: this.moduleTitleSize
          this.numberOfRows = numberOfRows ?: this.numberOfRows
          // type is assigned last under the same presence rule as the other nullable properties.
          if (hasType) {
              this.type = type
          }
      }
      // No check runs after assignment, so the result may mix parsed values with defaults for any
      // keys the input left out.
      return result
  }

  /**
   * Writes every property under the same key that fromJson reads, so output from this method
   * parses back to equal property values.
   */
  public override fun toJson(writer: JsonWriter, value_: MobileEditionModuleConfiguration?): Unit {
      // A null top-level value is refused here; wrapping the adapter with nullSafe() makes it
      // write a JSON null instead.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Nullable properties are written even when null; whether such a key then appears in the
      // output depends on the writer's serializeNulls setting.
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
      // Closes the object after the last key; beginObject and endObject must stay paired or the
      // writer reports an error.
      writer.endObject()
  }
}
