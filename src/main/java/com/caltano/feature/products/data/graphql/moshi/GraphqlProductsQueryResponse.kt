/*
 * Envelope of the products query: the "data" payload, a single "error" string and a GraphqlError
 * list, with errors fulfilling HasErrors.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.graphql.GraphqlError
import app.graphql.HasErrors
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlProductsQueryResponse(
  val data: GraphqlProductsResponse?,
  val error: String?,
  override val errors: List<GraphqlError>?,
) : HasErrors<GraphqlProductsResponse>
