/*
 * Holds one page of search results: a cookie, a count, product summaries and optional field
 * facets.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductResult(
    val cookie: String,
    val count: Int,
    val products: List<GraphqlProductSummary>,
    val fieldFacets: List<GraphqlFieldFacet>?
)
