/*
 * Wraps a single required, non-null chainImageUrl string.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainBrandingData(
    val chainImageUrl: String
)
