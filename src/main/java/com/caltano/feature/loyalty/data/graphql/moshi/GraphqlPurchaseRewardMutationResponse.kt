/*
 * A mutation reply holding an optional data payload, an error string, and the GraphQL error list
 * that satisfies HasErrors.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlPurchaseRewardMutationResponse(
    val data: GraphqlPurchaseRewardMutationResponseData?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : HasErrors<GraphqlPurchaseRewardMutationResponseData?>
