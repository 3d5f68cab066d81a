/*
 * Holds the aid and aiid strings plus a list of key-value dimension entries.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlAdTelemetry(
    val aid: String,
    val aiid: String,
    val dimensions: List<GraphqlAdTelemetryDimension>
)
