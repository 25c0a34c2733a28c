/*
 * Maps the validate_user JSON object to and from ValidateUserResponse, with Boolean, String and
 * Map adapters taken once from Moshi. fromJson matches names by their index in options, skips
 * unknown ones and builds the response after the object ends. toJson writes the three names in a
 * fixed order.
 */
package com.velrotor.reader.base.authenticate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link ValidateUserResponse}.
 */
class ValidateUserResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidateUserResponse>() {
  /**
   * selectName returns positions in this list, and the when branches in fromJson depend on them: 0
   * is access_granted, 1 is message and 2 is user_data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_granted", "message",
      "user_data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "accessGranted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * The values are read untyped: objects become maps and numbers become doubles.
   */
  private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "userData")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ValidateUserResponse").append(')')
  }

  /**
   * access_granted is required; message and user_data stay null when absent.
   */
  override fun fromJson(reader: JsonReader): ValidateUserResponse {
    var accessGranted: Boolean? = null
    var message: String? = null
    var userData: Map<String, Any?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for access_granted fails here and does not fall back to a default.
        0 -> accessGranted = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accessGranted", "access_granted", reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> userData = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This fails with JsonDataException when the key never appeared.
    return ValidateUserResponse(
        accessGranted = accessGranted ?: throw Util.missingProperty("accessGranted",
            "access_granted", reader),
        message = message,
        userData = userData
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidateUserResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_granted")
    booleanAdapter.toJson(writer, value_.accessGranted)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("user_data")
    nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.userData)
    writer.endObject()
  }
}
