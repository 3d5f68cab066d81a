/*
 * Wraps one nearby-stores query reply, in which data, a single error string and an error list may
 * each be absent.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlNearbyStoresQueryResponse(
    val data: GraphqlNearbyStoresResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : HasErrors<GraphqlNearbyStoresResponse>
