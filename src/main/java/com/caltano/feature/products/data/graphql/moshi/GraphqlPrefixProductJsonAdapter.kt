/*
 * Reads and writes GraphqlPrefixProduct as a JSON object whose one known key, "product", is handed
 * to the Moshi adapter for GraphqlProductSummary. fromJson walks the object key by key, keeps the
 * last "product" value seen and skips every other key, then requires that a product was found.
 * toJson writes the same single key back.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPrefixProductJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPrefixProduct>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product")

  private val productAdapter: JsonAdapter<GraphqlProductSummary> =
      moshi.adapter(GraphqlProductSummary::class.java, emptySet(), "product")

  override fun fromJson(reader: JsonReader): GraphqlPrefixProduct {
    var product: GraphqlProductSummary? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "product" and -1 for any other name, so the two branches cover
      // every case and no else is needed.
      when (reader.selectName(options)) {
        0 -> {
          product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
              "product", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlPrefixProduct(
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPrefixProduct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    productAdapter.toJson(writer, value_.product)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlPrefixProduct)"
}
