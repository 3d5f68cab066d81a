/*
 * Wraps one store-by-number query reply; data, the error string and the error list are all
 * nullable.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlStoreByNumberQueryResponse(
    val data: GraphqlStoreByNumberResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : HasErrors<GraphqlStoreByNumberResponse>
