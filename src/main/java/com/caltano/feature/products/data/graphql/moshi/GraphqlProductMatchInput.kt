/*
 * Filter set for product queries with four nullable filters; only productIds has a default, so
 * JSON without it still constructs.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductMatchInput(
    val categories: List<ProductCategoryFilterInput>?,
    val mixAndMatch: MixAndMatchFilterInput?,
    val productIds: List<ProductIdFilterInput>? = null,
    val search: KeywordSearchFilterInput?,
)
