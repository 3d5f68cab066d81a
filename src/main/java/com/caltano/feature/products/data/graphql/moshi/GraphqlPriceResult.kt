/*
 * Holds a price lookup outcome read from a JSON object in which both the "err" and "ok" members
 * may be absent or null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.products.pricetag.LegacyPriceTagDetail

@JsonClass(generateAdapter = true)
data class GraphqlPriceResult(
    @Json(name = "err") val error: GraphqlPriceError?,
    @Json(name = "ok") val price: LegacyPriceTagDetail?
)
