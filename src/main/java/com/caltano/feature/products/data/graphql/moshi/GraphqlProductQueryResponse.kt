/*
 * Wraps a single-product GraphQL reply as optional data, an optional error string and an optional
 * error list exposed through HasErrors.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import app.graphql.HasErrors
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductQueryResponse(
    val data: GraphqlProductResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlProductResponse>
