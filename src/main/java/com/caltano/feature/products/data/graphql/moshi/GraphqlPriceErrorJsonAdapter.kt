/*
 * Converts GraphqlPriceError to and from a JSON object with the keys "message" and "type",
 * skipping any other key on read. fromJson gathers both values into locals and builds the object
 * after endObject. As a result, type must be present and non-null, while message may be absent or
 * null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPriceErrorJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): GraphqlPriceError {
    var message: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Case 0 is message and case 1 is type, matching their order in options.
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          // An explicit null type fails here at once; an absent type fails only at construction
          // below.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlPriceError(
        message = message,
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPriceError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // This code passes a null message to the adapter as a null value rather than skipping the key.
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlPriceError)"
}
