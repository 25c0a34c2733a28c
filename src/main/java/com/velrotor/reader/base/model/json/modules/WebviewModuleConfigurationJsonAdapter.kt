/*
 * Converts WebviewModuleConfiguration to and from JSON with Moshi, one property per JSON key.
 * Reading happens in two phases: fromJson first collects every recognized key into local
 * variables, then builds the object from its five constructor parameters, and finally assigns the
 * remaining properties onto that object. A bit mask records which defaulted constructor parameters
 * appeared, and it chooses between a direct constructor call and a cached reflective call to the
 * Kotlin default-argument constructor. The delegate adapters are created once from the supplied
 * Moshi instance and shared by all fields of the same type. Writing emits every property in a
 * fixed order.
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
 * Apart from the val delegates, the only mutable state is the lazily filled constructor cache, so
 * one instance can serve repeated reads and writes.
 */
class WebviewModuleConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebviewModuleConfiguration>() {
  /**
   * Order matters: selectName returns the position of a matched name in this list, and the when
   * branches in fromJson are keyed by those positions, so inserting or reordering a name here
   * means renumbering every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("disableCache",
      "hardwareAccelerated", "openInternally", "url", "validate", "extra", "fillContainer",
      "hideOnPhone", "hideOnTablet", "leftMargin", "marginAboveTitle", "marginBelowTitle",
      "moduleBackgroundColor", "moduleHeight", "moduleItemBackgroundColor",
      "moduleItemHeadlineColor", "moduleItemHeadlineFont", "moduleItemHeadlineSize",
      "moduleItemSubheadlineColor", "moduleItemSubheadlineFont", "moduleItemSubheadlineSize",
      "moduleTitle", "moduleTitleColor", "moduleTitleFont", "moduleTitleSize", "numberOfRows",
      "type")

  /**
   * Non-null delegate for primitive booleans, shared by every boolean property; fields read
   * through it reject a JSON null instead of storing it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "disableCache")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * Uses the boxed Boolean class, so a JSON null is accepted and kept as null, unlike
   * booleanAdapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "validate")

  /**
   * Reads extra as a map with wildcard key and value types; fromJson later casts the result to
   * Map<String, Any?>.
   */
  private val nullableMapOfNullableAnyNullableAnyAdapter: JsonAdapter<Map<*, *>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Types.subtypeOf(Any::class.java),
      Types.subtypeOf(Any::class.java)), emptySet(), "extra")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "leftMargin")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "moduleItemHeadlineSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "moduleTitleColor")

  @Volatile
  private var constructorRef: Constructor<WebviewModuleConfiguration>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WebviewModuleConfiguration").append(')') }

  /**
   * Missing keys never fail here: absent constructor arguments fall back to the class defaults,
   * and absent properties keep whatever value the constructed object already holds. Only a JSON
   * null on a non-null field throws, through Util.unexpectedNull, which names the field and the
   * reader path.
   */
  override fun fromJson(reader: JsonReader): WebviewModuleConfiguration {
    // The three constructor booleans start as false rather than null, so they can be passed to the
    // reflective constructor as primitives even when missing; the mask, not these values, tells it
    // to substitute defaults.
    var disableCache: Boolean? = false
    var hardwareAccelerated: Boolean? = false
    var openInternally: Boolean? = false
    var url: String? = null
    var validate: Boolean? = null
    var extra: Map<*, *>? = null
    // Each Set flag separates an absent key from one present with an explicit null, which a
    // nullable local alone cannot express; properties read through non-null adapters need no flag
    // because null there can only mean absent.
    var extraSet: Boolean = false
    var fillContainer: Boolean? = null
    var hideOnPhone: Boolean? = null
    var hideOnTablet: Boolean? = null
    var leftMargin: Int? = null
    var marginAboveTitle: Int? = null
    var marginBelowTitle: Int? = null
    var moduleBackgroundColor: String? = null
    var moduleBackgroundColorSet: Boolean = false
    var moduleHeight: Int? = null
    var moduleItemBackgroundColor: String? = null
    var moduleItemBackgroundColorSet: Boolean = false
    var moduleItemHeadlineColor: String? = null
    var moduleItemHeadlineColorSet: Boolean = false
    var moduleItemHeadlineFont: String? = null
    var moduleItemHeadlineFontSet: Boolean = false
    var moduleItemHeadlineSize: Int? = null
    var moduleItemHeadlineSizeSet: Boolean = false
    var moduleItemSubheadlineColor: String? = null
    var moduleItemSubheadlineColorSet: Boolean = false
    var moduleItemSubheadlineFont: String? = null
    var moduleItemSubheadlineFontSet: Boolean = false
    var moduleItemSubheadlineSize: Int? = null
    var moduleItemSubheadlineSizeSet: Boolean = false
    var moduleTitle: String? = null
    var moduleTitleSet: Boolean = false
    var moduleTitleColor: String? = null
    var moduleTitleFont: String? = null
    var moduleTitleSize: Int? = null
    var numberOfRows: Int? = null
    var type: String? = null
    var typeSet: Boolean = false
    // Bits are cleared for constructor parameters that were present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          disableCache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "disableCache", "disableCache", reader)
          // Bit 0 stands for disableCache, bit 1 for hardwareAccelerated, bit 2 for openInternally
          // and bit 4 for validate, matching their constructor parameter positions.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hardwareAccelerated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "hardwareAccelerated", "hardwareAccelerated", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          openInternally = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "openInternally", "openInternally", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        // url leaves the mask alone, so bit 3 stays set, which is what the fast-path value checked
        // after the loop expects.
        3 -> url = nullableStringAdapter.fromJson(reader)
        4 -> {
          // A JSON null for validate still clears bit 4, so the constructor receives null rather
          // than its default.
          validate = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          extra = nullableMapOfNullableAnyNullableAnyAdapter.fromJson(reader)
          extraSet = true
        }
        // From here on the keys are not constructor parameters; they are only collected now and
        // written onto the object after construction.
        6 -> fillContainer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "fillContainer", "fillContainer", reader)
        7 -> hideOnPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "hideOnPhone", "hideOnPhone", reader)
        8 -> hideOnTablet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "hideOnTablet", "hideOnTablet", reader)
        9 -> leftMargin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftMargin",
            "leftMargin", reader)
        10 -> marginAboveTitle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "marginAboveTitle", "marginAboveTitle", reader)
        11 -> marginBelowTitle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "marginBelowTitle", "marginBelowTitle", reader)
        12 -> {
          moduleBackgroundColor = nullableStringAdapter.fromJson(reader)
          moduleBackgroundColorSet = true
        }
        13 -> moduleHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "moduleHeight", "moduleHeight", reader)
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
        22 -> moduleTitleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "moduleTitleColor", "moduleTitleColor", reader)
        23 -> moduleTitleFont = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "moduleTitleFont", "moduleTitleFont", reader)
        24 -> moduleTitleSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "moduleTitleSize", "moduleTitleSize", reader)
        25 -> numberOfRows = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfRows",
            "numberOfRows", reader)
        26 -> {
          type = nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, keeping the
          // reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: WebviewModuleConfiguration
    // 0xffffffe8 is -1 with bits 0, 1, 2 and 4 cleared, meaning all four defaulted parameters were
    // seen. Example: JSON with only disableCache and validate gives -1 & ~1 & ~16 = 0xffffffee, so
    // the else branch runs and the constructor fills hardwareAccelerated and openInternally from
    // their defaults.
    if (mask0 == 0xffffffe8.toInt()) {
      // All parameters with default values were present.
      result = WebviewModuleConfiguration(
          disableCache = disableCache as Boolean,
          hardwareAccelerated = hardwareAccelerated as Boolean,
          openInternally = openInternally as Boolean,
          url = url,
          validate = validate
      )
    } else {
      // Let the synthetic default constructor fill in the missing parameters.
      val localConstructor: Constructor<WebviewModuleConfiguration> = this.constructorRef
          ?: WebviewModuleConfiguration::class.java.getDeclaredConstructor(
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The synthetic constructor takes the five values, then the mask, whose set bits mark the
      // parameters to replace with defaults, then a null marker argument that only distinguishes
      // its signature.
      result = localConstructor.newInstance(
          disableCache,
          hardwareAccelerated,
          openInternally,
          url,
          validate,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    // Assigned only when the key appeared, so an explicit null clears extra while a missing key
    // leaves the value set during construction.
    if (extraSet) {
      result.extra = extra as Map<String, Any?>?
    }
    // Non-null properties use the elvis fallback: null here can only mean the key was absent, so
    // the object's own initial value is kept.
    result.fillContainer = fillContainer ?: result.fillContainer
    result.hideOnPhone = hideOnPhone ?: result.hideOnPhone
    result.hideOnTablet = hideOnTablet ?: result.hideOnTablet
    result.leftMargin = leftMargin ?: result.leftMargin
    result.marginAboveTitle = marginAboveTitle ?: result.marginAboveTitle
    result.marginBelowTitle = marginBelowTitle ?: result.marginBelowTitle
    // Nullable properties rely on their Set flags, so that an explicit JSON null overwrites the
    // initial value.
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
   * Writes all properties in the same order as the options list, each through the same delegate
   * that fromJson uses for that field.
   */
  override fun toJson(writer: JsonWriter, value: WebviewModuleConfiguration?) {
    if (value == null) {
      // A null value is rejected here instead of being written as JSON null; callers who need that
      // wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disableCache")
    booleanAdapter.toJson(writer, value.disableCache)
    writer.name("hardwareAccelerated")
    booleanAdapter.toJson(writer, value.hardwareAccelerated)
    writer.name("openInternally")
    booleanAdapter.toJson(writer, value.openInternally)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("validate")
    nullableBooleanAdapter.toJson(writer, value.validate)
    writer.name("extra")
    nullableMapOfNullableAnyNullableAnyAdapter.toJson(writer, value.extra)
    writer.name("fillContainer")
    booleanAdapter.toJson(writer, value.fillContainer)
    writer.name("hideOnPhone")
    booleanAdapter.toJson(writer, value.hideOnPhone)
    writer.name("hideOnTablet")
    booleanAdapter.toJson(writer, value.hideOnTablet)
    writer.name("leftMargin")
    intAdapter.toJson(writer, value.leftMargin)
    writer.name("marginAboveTitle")
    intAdapter.toJson(writer, value.marginAboveTitle)
    writer.name("marginBelowTitle")
    intAdapter.toJson(writer, value.marginBelowTitle)
    writer.name("moduleBackgroundColor")
    nullableStringAdapter.toJson(writer, value.moduleBackgroundColor)
    writer.name("moduleHeight")
    intAdapter.toJson(writer, value.moduleHeight)
    writer.name("moduleItemBackgroundColor")
    nullableStringAdapter.toJson(writer, value.moduleItemBackgroundColor)
    writer.name("moduleItemHeadlineColor")
    nullableStringAdapter.toJson(writer, value.moduleItemHeadlineColor)
    writer.name("moduleItemHeadlineFont")
    nullableStringAdapter.toJson(writer, value.moduleItemHeadlineFont)
    writer.name("moduleItemHeadlineSize")
    nullableIntAdapter.toJson(writer, value.moduleItemHeadlineSize)
    writer.name("moduleItemSubheadlineColor")
    nullableStringAdapter.toJson(writer, value.moduleItemSubheadlineColor)
    writer.name("moduleItemSubheadlineFont")
    nullableStringAdapter.toJson(writer, value.moduleItemSubheadlineFont)
    writer.name("moduleItemSubheadlineSize")
    nullableIntAdapter.toJson(writer, value.moduleItemSubheadlineSize)
    writer.name("moduleTitle")
    nullableStringAdapter.toJson(writer, value.moduleTitle)
    writer.name("moduleTitleColor")
    stringAdapter.toJson(writer, value.moduleTitleColor)
    writer.name("moduleTitleFont")
    stringAdapter.toJson(writer, value.moduleTitleFont)
    writer.name("moduleTitleSize")
    intAdapter.toJson(writer, value.moduleTitleSize)
    writer.name("numberOfRows")
    intAdapter.toJson(writer, value.numberOfRows)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
