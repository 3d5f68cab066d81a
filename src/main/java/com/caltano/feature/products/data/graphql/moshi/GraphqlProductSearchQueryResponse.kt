/*
 * Wraps a product-search GraphQL reply as optional data, an optional error string and an optional
 * error list exposed through HasErrors.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import app.graphql.HasErrors
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductSearchQueryResponse(
    val data: GraphqlProductSearchResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlProductSearchResponse>
