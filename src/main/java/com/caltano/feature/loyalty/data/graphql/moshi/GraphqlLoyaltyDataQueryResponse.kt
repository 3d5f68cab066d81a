/*
 * Top-level shape of the loyalty data GraphQL response: an optional data payload, a single error
 * string, and the errors list exposed through HasErrors.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltyDataQueryResponse(
    val data: GraphqlLoyaltyDataQueryResponseData?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlLoyaltyDataQueryResponseData>
