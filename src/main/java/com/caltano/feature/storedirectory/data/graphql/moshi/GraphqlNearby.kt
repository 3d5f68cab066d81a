/*
 * Holds the required list of nearby stores read from JSON.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlNearby(
  val nearby: List<GraphqlNearbyStoreData>
)
