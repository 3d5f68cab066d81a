/*
 * Reads and writes the single required "products" key of GraphqlProductsResponse, delegating its
 * content to the GraphqlProductResult adapter.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtils

@Suppress("unused")
public class GraphqlProductsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("products")

  private val graphqlProductResultAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("GraphqlProductsResponse").append(')') }

  override fun fromJson(reader: JsonReader): GraphqlProductsResponse {
    var products: GraphqlProductResult? = null
    reader.beginObject()
    // Other keys are skipped, and a repeated "products" key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A literal null fails here with unexpectedNull, which names the property.
        0 -> products = graphqlProductResultAdapter.fromJson(reader)
            ?: throw JsonUtils.unexpectedNull("products", "products", reader)
      }
    }
    reader.endObject()
    // products is still null here only when the key never appeared, which throws missingProperty;
    // an empty object {} therefore fails.
    return GraphqlProductsResponse(
        products = products ?: throw JsonUtils.missingProperty("products", "products", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GraphqlProductsResponse?) {
    // Throws instead of writing null, so nullSafe() is needed for nullable values.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    graphqlProductResultAdapter.toJson(writer, `value`.products)
    writer.endObject()
  }
}
