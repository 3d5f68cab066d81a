/*
 * Holds the data part of a single-product reply: two optional hero ad lists and the product under
 * the JSON key "product". It implements NativeAdSourceHeaderFooter by delegating to the result of
 * HeroAdsMapper.map, which is evaluated once at construction, with an absent ad list replaced by a
 * GraphqlAdRefList with an empty list.
 */
package com.caltano.feature.products.data.graphql.moshi

import ads.graphql.mapper.HeroAdsMapper
import app.product.HeroSection
import app.product.ProductDetail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import nativead.NativeAdSourceHeaderFooter

@JsonClass(generateAdapter = true)
data class GraphqlProductResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "product") val productById: GraphqlProduct?
) : HeroSection,
        NativeAdSourceHeaderFooter by HeroAdsMapper.map(
                heroTopAd = heroTopAd ?: GraphqlAdRefList("", emptyList()),
                heroBottomAd = heroBottomAd ?: GraphqlAdRefList("", emptyList())
        ) {
    /**
     * Parsing accepts a missing product, so its absence surfaces only here, as an
     * IllegalStateException when product is read.
     */
    override val product: ProductDetail
        get() = productById ?: throw IllegalStateException("Required value was null.")
}
