/*
 * Converts GraphqlPriceInfo to and from a JSON object keyed code, id, type and value. fromJson
 * reads the keys in any order into nullable locals and skips unknown keys. It then requires code,
 * id and type, while value may be absent or null. toJson writes the four keys back in the options
 * order. The name property is neither read nor written here, since it only mirrors code.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPriceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "id", "type", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Same String type as stringAdapter; it is kept apart because value is the only field allowed to
   * be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): GraphqlPriceInfo {
    var code: String? = null
    var id: String? = null
    var type: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Keys 0 to 2 reject a JSON null immediately with an error naming the field.
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        3 -> {
          value = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"code":"c","id":"1","type":"t"} yields value null; without "id" the
    // missing-property error fires here.
    return GraphqlPriceInfo(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPriceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlPriceInfo)"
}
