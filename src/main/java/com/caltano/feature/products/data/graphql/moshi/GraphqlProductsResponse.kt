/*
 * Holds the products query's "data" object, whose "products" result is mandatory.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlProductsResponse(
  val products: GraphqlProductResult,
)
