/*
 * Holds the whole GraphQL response: an optional data payload, a single error string and an errors
 * list exposed through HasErrors.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.graphql.GraphqlError
import app.graphql.HasErrors
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlChainConfigurationQueryResponse(
  public val `data`: GraphqlChainConfigurationResponse?,
  public val error: String?,
  public override val errors: List<GraphqlError>?,
) : HasErrors<GraphqlChainConfigurationResponse>
