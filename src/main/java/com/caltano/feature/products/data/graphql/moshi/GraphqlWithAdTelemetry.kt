/*
 * Pairs a product summary with its ad telemetry; both are required.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlWithAdTelemetry(
  val adTelemetry: GraphqlAdTelemetry,
  val product: GraphqlProductSummary
)
