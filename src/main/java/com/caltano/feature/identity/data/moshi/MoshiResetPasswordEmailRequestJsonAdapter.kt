/*
 * Maps MoshiResetPasswordEmailRequest to and from a JSON object whose only recognised key is
 * "email". Unknown keys are discarded, name and value together, and duplicate "email" keys leave
 * the last value. Construction waits until endObject, so the whole object is consumed before a
 * missing email is reported.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class MoshiResetPasswordEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiResetPasswordEmailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "email")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiResetPasswordEmailRequest)"

  override fun fromJson(reader: JsonReader): MoshiResetPasswordEmailRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected here rather than stored, which keeps the later missing-property
        // check for an absent key only.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoshiResetPasswordEmailRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  /**
   * The parameter is nullable only to match the JsonAdapter signature; writing null needs a
   * nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, request: MoshiResetPasswordEmailRequest?) {
    if (request == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, request.email)
    writer.endObject()
  }
}
