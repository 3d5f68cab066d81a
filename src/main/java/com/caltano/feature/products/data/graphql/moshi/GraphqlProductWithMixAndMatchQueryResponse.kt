/*
 * Wraps the mix-and-match query reply. It holds an optional data payload, a single error string
 * and the errors list that HasErrors requires, and any of the three may be null.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import app.graphql.HasErrors
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductWithMixAndMatchQueryResponse(
    val data: GraphqlProductWithMixAndMatchResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlProductWithMixAndMatchResponse>
