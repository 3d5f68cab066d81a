/*
 * Holds the required chain object found in a GraphQL data payload.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlChainConfigurationResponse(
  public val chain: GraphqlChainConfigWrapperData,
)
