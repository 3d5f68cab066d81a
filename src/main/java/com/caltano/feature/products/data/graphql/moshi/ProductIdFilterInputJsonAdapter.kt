/*
 * Converts ProductIdFilterInput to and from a JSON object keyed by plu, reading and writing the
 * value through a string adapter taken from the given Moshi instance. Decoding tolerates extra
 * keys but requires plu to be present and non-null. Encoding rejects a null input and writes
 * exactly one key.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductIdFilterInputJsonAdapter(moshi: Moshi) : JsonAdapter<ProductIdFilterInput>() {

  private val options: JsonReader.Options = JsonReader.Options.of("plu")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(),
      "plu")

  override fun fromJson(reader: JsonReader): ProductIdFilterInput? {
    var plu: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Given {"plu":null}, the string adapter returns null and this throws unexpectedNull
        // naming plu.
        0 -> plu = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plu", "plu",
            reader)
        -1 -> { // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check covers plu never appearing in the object.
    return ProductIdFilterInput(
        plu = plu ?: throw Util.missingProperty("plu", "plu", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductIdFilterInput?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plu")
    stringAdapter.toJson(writer, value.plu)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProductIdFilterInput").append(')') }
}
