/*
 * One points entry: expiresOn and source map to renamed nullable properties, while points is
 * required.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltySummaryPoints(@param:Json(name = "expiresOn") val expirationDateStr: String?, val points: Int, @param:Json(name = "source") val loyaltyPointSource: String?)
