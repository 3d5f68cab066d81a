/*
 * Savings summary with two string fields and a money total, all required when decoded.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFixedSavings(
  val percentSaved: String,
  val savingsQuantity: String,
  val totalSavingsAmount: GraphqlPriceMoney
)
