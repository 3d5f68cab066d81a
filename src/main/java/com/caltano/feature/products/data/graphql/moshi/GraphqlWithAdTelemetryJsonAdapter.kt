/*
 * Maps GraphqlWithAdTelemetry to and from a two-key JSON object and hands each nested value to the
 * adapter Moshi supplies for its type. fromJson fills nullable locals while it scans keys in any
 * order, then builds the result after endObject. toJson writes adTelemetry first, then product.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlWithAdTelemetryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlWithAdTelemetry>() {
  /**
   * Index 0 is adTelemetry and index 1 is product, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adTelemetry", "product")

  private val adTelemetryAdapter: JsonAdapter<GraphqlAdTelemetry> =
      moshi.adapter(GraphqlAdTelemetry::class.java, emptySet(), "adTelemetry")

  private val productAdapter: JsonAdapter<GraphqlProductSummary> =
      moshi.adapter(GraphqlProductSummary::class.java, emptySet(), "product")

  override fun fromJson(reader: JsonReader): GraphqlWithAdTelemetry {
    var adTelemetry: GraphqlAdTelemetry? = null
    var product: GraphqlProductSummary? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys outside options are discarded, so extra fields in the object do not break parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> adTelemetry = adTelemetryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("adTelemetry", "adTelemetry", reader)
        1 -> product = productAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("product", "product", reader)
      }
    }
    reader.endObject()
    // A null for either key has already thrown unexpectedNull in the loop; an absent key throws
    // missingProperty here.
    return GraphqlWithAdTelemetry(
        adTelemetry = adTelemetry ?: throw Util.missingProperty("adTelemetry", "adTelemetry",
            reader), product = product ?: throw Util.missingProperty("product", "product",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlWithAdTelemetry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adTelemetry")
    adTelemetryAdapter.toJson(writer, value_.adTelemetry)
    writer.name("product")
    productAdapter.toJson(writer, value_.product)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlWithAdTelemetry)"
}
