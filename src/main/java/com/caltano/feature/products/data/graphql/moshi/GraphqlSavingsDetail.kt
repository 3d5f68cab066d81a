/*
 * Holds a savings offer's purchase threshold, display amount and percent text, and savings
 * quantity as Moshi-readable JSON data.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSavingsDetail(
    val mustBuyAtLeast: Int,
    val savingsDisplayAmount: String,
    val savingsDisplayPercent: String,
    val savingsQuantity: Int,
)
