/*
 * Converts MoshiResetPasswordRequest to and from a JSON object with two required string keys,
 * "token" and "newPassword", in any order. One String adapter serves both keys. Parsing collects
 * each value into a nullable local and skips unrecognised keys. After endObject it throws for
 * whichever required key never appeared, checking token first.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class MoshiResetPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiResetPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "newPassword")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "token")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiResetPasswordRequest)"

  override fun fromJson(reader: JsonReader): MoshiResetPasswordRequest {
    var token: String? = null
    var newPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options: 0 is "token", 1 is "newPassword", and -1 is anything
      // else.
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
            "newPassword", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoshiResetPasswordRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword", reader)
    )
  }

  override fun toJson(writer: JsonWriter, request: MoshiResetPasswordRequest?) {
    if (request == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed as token then newPassword, whatever order the input used.
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, request.token)
    writer.name("newPassword")
    stringAdapter.toJson(writer, request.newPassword)
    writer.endObject()
  }
}
