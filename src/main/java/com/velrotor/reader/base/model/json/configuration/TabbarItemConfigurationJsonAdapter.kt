/*
 * Converts TabbarItemConfiguration to and from JSON with Moshi, handing each field to a child
 * adapter that is fetched once from the Moshi instance when this adapter is built. fromJson reads
 * the object's names into local variables through a fixed options table. It records in a bitmask
 * whether show_in_menu was seen. It then builds the result either with the plain constructor or,
 * when show_in_menu was absent, with a reflected constructor that applies that parameter's
 * default. extra is assigned after construction, and only when its key was read. toJson writes the
 * fields in the same order as the options table.
 */
package com.velrotor.reader.base.model.json.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.velrotor.reader.base.model.json.modules.ModuleItemConfiguration
import java.lang.reflect.Constructor

class TabbarItemConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<TabbarItemConfiguration>() {
  /**
   * The position of each name here is the index selectName returns, so reordering this list shifts
   * every branch in fromJson's when. Note that the JSON key "regions" feeds the region property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "pages", "regions",
      "modules", "infoButton", "tabbar_icon", "tabbar_id", "url", "tabbar_title", "show_in_menu",
      "extra")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableListOfPagesItemConfigurationAdapter:
      JsonAdapter<List<PagesItemConfiguration>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PagesItemConfiguration::class.java),
      emptySet(), "pages")

  private val nullableListOfRegionItemConfigurationAdapter:
      JsonAdapter<List<RegionItemConfiguration>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionItemConfiguration::class.java),
      emptySet(), "region")

  private val nullableListOfModuleItemConfigurationAdapter:
      JsonAdapter<List<ModuleItemConfiguration>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModuleItemConfiguration::class.java),
      emptySet(), "modules")

  private val nullableInfoButtonConfigurationAdapter: JsonAdapter<InfoButtonConfiguration?> =
      moshi.adapter(InfoButtonConfiguration::class.java, emptySet(), "infoButton")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tabbarIcon")

  /**
   * The boxed Integer type is used so that a JSON null, or an absent tabbar_id, can be held as a
   * Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tabbarId")

  /**
   * A primitive boolean adapter is used, so a JSON null for show_in_menu reaches the null check in
   * fromJson and throws.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "show_in_menu")

  private val nullableMapOfStringAnyAdapter:
      JsonAdapter<Map<String, @JvmSuppressWildcards Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "extra")

  /**
   * Holds the reflected defaults constructor after its first lookup. Volatile makes the cached
   * reference visible to other threads; a race only repeats the lookup, and each thread stores the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<TabbarItemConfiguration>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TabbarItemConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): TabbarItemConfiguration {
    var type: String? = null
    var pages: List<PagesItemConfiguration>? = null
    var region: List<RegionItemConfiguration>? = null
    var modules: List<ModuleItemConfiguration>? = null
    var infoButton: InfoButtonConfiguration? = null
    var tabbarIcon: String? = null
    var tabbarId: Int? = null
    var url: String? = null
    var tabbarTitle: String? = null
    var showInMenu: Boolean = false
    var extra: Map<String, Any?>? = null
    // Separates an absent extra key from an explicit null, so the value set by the constructor is
    // replaced only when the key was present.
    var extra_set = false
    // Bit 9 is cleared once show_in_menu is read; a set bit makes the constructor use its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null fails here with unexpectedNull, while a missing type key fails later
        // with missingProperty.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> pages = nullableListOfPagesItemConfigurationAdapter.fromJson(reader)
        2 -> region = nullableListOfRegionItemConfigurationAdapter.fromJson(reader)
        3 -> modules = nullableListOfModuleItemConfigurationAdapter.fromJson(reader)
        4 -> infoButton = nullableInfoButtonConfigurationAdapter.fromJson(reader)
        5 -> tabbarIcon = nullableStringAdapter.fromJson(reader)
        6 -> tabbarId = nullableIntAdapter.fromJson(reader)
        7 -> url = nullableStringAdapter.fromJson(reader)
        8 -> tabbarTitle = nullableStringAdapter.fromJson(reader)
        9 -> {
          showInMenu = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_in_menu",
              "show_in_menu", reader)
          // Clears bit 9, whose value is 0x200 = 512, to mark that show_in_menu came from the
          // JSON.
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
            extra = nullableMapOfStringAnyAdapter.fromJson(reader)
            extra_set = true
        }
      }
    }
    reader.endObject()
    val result: TabbarItemConfiguration
    // The mask starts at -1, and clearing bit 9 gives -1 and not 512 = -513. Only that value takes
    // this branch, where every argument is known and no reflection is needed.
    if (mask0 == -513) {
      result = TabbarItemConfiguration(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          pages = pages,
          region = region,
          modules = modules,
          infoButton = infoButton,
          tabbarIcon = tabbarIcon,
          tabbarId = tabbarId,
          url = url,
          tabbarTitle = tabbarTitle,
          show_in_menu = showInMenu
      )
    } else {
      // The parameter list must follow the order of TabbarItemConfiguration's primary constructor:
      // ten property types, then the Int mask, then the marker type. If it doesn't match,
      // getDeclaredConstructor throws.
      val localConstructor: Constructor<TabbarItemConfiguration> = this.constructorRef
          ?: TabbarItemConfiguration::class.java.getDeclaredConstructor(String::class.java,
              List::class.java, List::class.java, List::class.java,
              InfoButtonConfiguration::class.java, String::class.java, Int::class.javaObjectType,
              String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // mask0 goes in the Int slot, and the trailing null fills the marker parameter. type is
      // still checked for absence before the call.
      result = localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          pages,
          region,
          modules,
          infoButton,
          tabbarIcon,
          tabbarId,
          url,
          tabbarTitle,
          showInMenu,
          mask0,
          null
      )
    }
    if (extra_set) {
      // Runs after either constructor path, so extra must be a writable property on the result.
      result.extra = extra as Map<String, Any>?
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: TabbarItemConfiguration?) {
    // A null top-level value is rejected rather than written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name is written before its value, so every child adapter always writes into the
    // matching key.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("pages")
    nullableListOfPagesItemConfigurationAdapter.toJson(writer, value_.pages)
    // Writes the property region under "regions", the same key fromJson reads, so the output can
    // be parsed back.
    writer.name("regions")
    nullableListOfRegionItemConfigurationAdapter.toJson(writer, value_.region)
    writer.name("modules")
    nullableListOfModuleItemConfigurationAdapter.toJson(writer, value_.modules)
    writer.name("infoButton")
    nullableInfoButtonConfigurationAdapter.toJson(writer, value_.infoButton)
    writer.name("tabbar_icon")
    nullableStringAdapter.toJson(writer, value_.tabbarIcon)
    writer.name("tabbar_id")
    nullableIntAdapter.toJson(writer, value_.tabbarId)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("tabbar_title")
    nullableStringAdapter.toJson(writer, value_.tabbarTitle)
    writer.name("show_in_menu")
    // show_in_menu is a non-null Boolean, so the JSON always carries a true or false here.
    booleanAdapter.toJson(writer, value_.show_in_menu)
    writer.name("extra")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.extra)
    writer.endObject()
  }
}
