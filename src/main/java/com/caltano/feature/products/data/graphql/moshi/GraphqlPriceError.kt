/*
 * Holds a price error's required type and optional message text.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPriceError(
  val message: String?,
  val type: String
)
