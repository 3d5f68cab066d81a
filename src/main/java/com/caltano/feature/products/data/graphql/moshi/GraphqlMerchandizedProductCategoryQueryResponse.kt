/*
 * Holds a merchandized category query's response: optional data, an optional error string, and an
 * optional GraphQL error list exposed through HasErrors.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductCategoryQueryResponse(
    val data: GraphqlMerchandizedProductCategoryData?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlMerchandizedProductCategoryData>
