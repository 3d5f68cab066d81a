/*
 * Filter input holding one required plu string, mapped to JSON by Moshi.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductIdFilterInput(
  val plu: String
)
