/*
 * A single pair of key and value strings, both required.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlAdTelemetryDimension(
    val key: String,
    val value: String
)
