/*
 * Wraps one required product summary that Moshi reads and writes as JSON.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPrefixProduct(
    val product: GraphqlProductSummary
)
