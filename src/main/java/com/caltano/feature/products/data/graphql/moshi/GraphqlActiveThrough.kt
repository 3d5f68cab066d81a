/*
 * Pairs a required start and end GraphqlActiveDate.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlActiveThrough(
    val end: GraphqlActiveDate,
    val start: GraphqlActiveDate
)
