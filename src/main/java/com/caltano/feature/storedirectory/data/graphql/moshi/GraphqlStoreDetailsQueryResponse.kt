/*
 * Wraps a store-details query result: data and the single error string may be null, and errors
 * satisfies HasErrors.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailsQueryResponse(
    val data: GraphqlStoreDetailsResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlStoreDetailsResponse>
