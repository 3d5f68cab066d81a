/*
 * Holds one parsed taxonomy query reply, where data, a single error string and an errors list may
 * each be null.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyQueryResponse(
    val data: GraphqlTaxonomyResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlTaxonomyResponse>
