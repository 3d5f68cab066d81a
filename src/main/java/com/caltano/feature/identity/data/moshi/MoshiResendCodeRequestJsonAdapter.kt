/*
 * Reads and writes MoshiResendCodeRequest as a JSON object with one required string key, "type".
 * Parsing scans every name, matching "type" by its position in options and skipping anything else.
 * It builds the request only after the object is closed, so a missing or null value fails with the
 * reader's path.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class MoshiResendCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MoshiResendCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  override fun toString(): String = "GeneratedJsonAdapter(MoshiResendCodeRequest)"

  override fun fromJson(reader: JsonReader): MoshiResendCodeRequest {
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "type" and -1 for any unlisted name, and a repeated "type" simply
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoshiResendCodeRequest(
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, request: MoshiResendCodeRequest?) {
    if (request == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, request.type)
    writer.endObject()
  }
}
