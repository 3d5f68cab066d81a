/*
 * Holds a GraphQL reply for the taxonomy menu query: optional data, one error string and an errors
 * list, all nullable.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomyMenuInfoQueryResponse(
    val data: GraphqlTaxonomyMenuInfoResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlTaxonomyMenuInfoResponse>
