/*
 * Maps the authenticate JSON object to and from AuthenticateResponse, using Boolean, String and
 * Map adapters taken once from the Moshi instance given to the constructor. fromJson matches each
 * name by its index in options, keeps the values in locals and skips unknown names with their
 * values. It builds the response only after endObject, so a missing access_granted fails only once
 * the whole object has been read. toJson writes all five names in one fixed order through the same
 * adapters.
 */
package com.velrotor.reader.base.authenticate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link AuthenticateResponse}.
 */
class AuthenticateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthenticateResponse>() {
  /**
   * The index selectName returns is a position in this list, and the when branches in fromJson
   * depend on it: 0 is access_granted and 4 is user_data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_granted", "error",
      "message", "reason", "user_data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "accessGranted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  /**
   * The values are typed Any, so nested JSON comes back untyped: objects as maps, arrays as lists,
   * numbers as doubles.
   */
  private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "userData")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AuthenticateResponse").append(')')
  }

  /**
   * access_granted is required; every other field stays null when absent.
   */
  override fun fromJson(reader: JsonReader): AuthenticateResponse {
    var accessGranted: Boolean? = null
    var error: String? = null
    var message: String? = null
    var reason: String? = null
    var userData: Map<String, Any?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null here fails at once, separately from the missing-key check below.
        0 -> accessGranted = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accessGranted", "access_granted", reader)
        1 -> error = nullableStringAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        3 -> reason = nullableStringAdapter.fromJson(reader)
        4 -> userData = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body that never names access_granted fails here with JsonDataException.
    return AuthenticateResponse(
        accessGranted = accessGranted ?: throw Util.missingProperty("accessGranted",
            "access_granted", reader),
        error = error,
        message = message,
        reason = reason,
        userData = userData
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthenticateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_granted")
    booleanAdapter.toJson(writer, value_.accessGranted)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value_.reason)
    writer.name("user_data")
    nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.userData)
    writer.endObject()
  }
}
