/*
 * JSON payload of the store-details query: one required store entry.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailsResponse(val store: GraphqlStoreEntryData)
