/*
 * Holds the data payload, whose stores field is required on decode.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlNearbyStoresResponse(
    val stores: GraphqlNearby,
)
