/*
 * Wraps the barcode lookup payload so that one object serves as both the hero section and a native
 * ad source. Ad queries are answered by an ad source built once at construction from the two hero
 * lists, and items, findById, header and footer only forward to it.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import ads.graphql.mapper.HeroAdsMapper
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeItem
import app.product.HeroSection
import app.product.ProductDetail

@JsonClass(generateAdapter = true)
data class GraphqlProductByBarcodeResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    val productByBarcode: GraphqlProduct?
) : HeroSection, NativeAdSourceHeaderFooter {
    // Missing hero ad lists fall back to empty ones.
    private val ads: NativeAdSourceHeaderFooter = HeroAdsMapper.createAdSource(
        heroTopAd ?: GraphqlAdRefList("", emptyList()),
        heroBottomAd ?: GraphqlAdRefList("", emptyList())
    )

    /**
     * Throws IllegalStateException on access when the response had no product.
     */
    override val product: ProductDetail
        get() = checkNotNull(productByBarcode)
    override val items: List<NativeItem>
        get() = ads.items

    override fun findById(adId: String): NativeItem? {
        return ads.findById(adId)
    }

    override val header: String?
        get() = ads.header
    override val footer: String?
        get() = ads.footer
}
