/*
 * Reads and writes the mix-and-match "data" object: two optional hero ad lists, a required
 * "products" result, and an optional "product" stored as productById. Values are collected in
 * local variables in any key order, and the object is built once the JSON object closes. Because
 * of that, the required-field check can only run after the whole object is read.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.internal.Util as JsonUtils

@Suppress("unused")
public class GraphqlProductWithMixAndMatchResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithMixAndMatchResponse>() {
  /**
   * "product" sits at index 3, matching the fourth when branch; the property is named productById,
   * so here the JSON key and the Kotlin name differ.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd",
      "heroBottomAd", "products", "product")

  /**
   * One adapter serves both hero ad keys; the trailing name only labels error messages.
   */
  private val nullableGraphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList?> =
      moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val graphqlProductResultAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

  /**
   * "productById" is the label used in error messages, not the key that is read, which stays
   * "product".
   */
  private val nullableGraphqlProductAdapter: JsonAdapter<GraphqlProduct?> =
      moshi.adapter(GraphqlProduct::class.java, emptySet(), "productById")

  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithMixAndMatchResponse").append(')') }

  override fun fromJson(reader: JsonReader): GraphqlProductWithMixAndMatchResponse {
    var heroTopAd: GraphqlAdRefList? = null
    var heroBottomAd: GraphqlAdRefList? = null
    var products: GraphqlProductResult? = null
    var productById: GraphqlProduct? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> heroTopAd = nullableGraphqlAdRefListAdapter.fromJson(reader)
        1 -> heroBottomAd = nullableGraphqlAdRefListAdapter.fromJson(reader)
        // An explicit null for "products" fails at once with unexpectedNull. An absent key is
        // caught only after the loop, by missingProperty. Both throw JsonDataException.
        2 -> products = graphqlProductResultAdapter.fromJson(reader)
                ?: throw JsonUtils.unexpectedNull("products", "products", reader)
        3 -> productById = nullableGraphqlProductAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return GraphqlProductWithMixAndMatchResponse(
        heroTopAd = heroTopAd,
        heroBottomAd = heroBottomAd,
        products = products ?: throw JsonUtils.missingProperty("products", "products", reader),
        productById = productById
    )
  }

  /**
   * Writes the key "product", not "productById", so the output reads back through fromJson
   * unchanged.
   */
  override fun toJson(writer: JsonWriter, `value`: GraphqlProductWithMixAndMatchResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroTopAd")
    nullableGraphqlAdRefListAdapter.toJson(writer, `value`.heroTopAd)
    writer.name("heroBottomAd")
    nullableGraphqlAdRefListAdapter.toJson(writer, `value`.heroBottomAd)
    writer.name("products")
    graphqlProductResultAdapter.toJson(writer, `value`.products)
    writer.name("product")
    nullableGraphqlProductAdapter.toJson(writer, `value`.productById)
    writer.endObject()
  }
}
