/*
 * Holds the data payload, whose storeByNumber entry is required.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlStoreByNumberResponse(
    val storeByNumber: GraphqlStoreEntryData,
)
