/*
 * Pairs a purchaseQuantity string with its totalCost money value.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFixedCost(
    val purchaseQuantity: String,
    val totalCost: GraphqlPriceMoney,
)
