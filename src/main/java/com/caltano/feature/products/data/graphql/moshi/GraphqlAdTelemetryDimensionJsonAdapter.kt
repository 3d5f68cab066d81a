/*
 * Reads and writes one GraphqlAdTelemetryDimension as a JSON object with the keys key and value.
 * Both fields share one String adapter. fromJson accepts the keys in any order, skips any other
 * keys, and throws if either value is null or missing.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlAdTelemetryDimensionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlAdTelemetryDimension>() {
  private val options = JsonReader.Options.of(
      "key",
      "value",
  )

  /**
   * The adapter is reused for both key and value because they have the same type; "key" only
   * labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlAdTelemetryDimension)"

  override fun fromJson(reader: JsonReader): GraphqlAdTelemetryDimension {
    reader.beginObject()
    var key: String? = null
    // The local is named value_. The error calls below pass value__ as the property name and value
    // as the JSON name, so failure messages show those names.
    var value_: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw unexpectedNull("key", "key", reader)
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlAdTelemetryDimension(
        key = key ?: throw missingProperty("key", "key", reader),
        value = value_ ?: throw missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlAdTelemetryDimension?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    // The output order is always key then value, whatever order the input used.
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
