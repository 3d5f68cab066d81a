/*
 * Holds a decoded product search reply and presents it as a ProductCatalog: sections come from the
 * product result's field facets and products from its product list, and both are empty lists when
 * the products object is absent. Header and footer ad behaviour is delegated to the object that
 * HeroAdsMapper.map builds from the two hero ad lists, and that object is built once, when the
 * instance is constructed.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.Product
import app.product.ProductCatalog
import app.product.Section
import ads.graphql.mapper.HeroAdsMapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import nativead.NativeAdSourceHeaderFooter

@JsonClass(generateAdapter = true)
data class GraphqlProductSearchResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "products")
    val productResultWrapper: GraphqlProductResult?
) : ProductCatalog, NativeAdSourceHeaderFooter by HeroAdsMapper.map(
    // A missing hero ad slot is treated as an empty ad list
    heroTopAd ?: GraphqlAdRefList("", emptyList()),
    heroBottomAd ?: GraphqlAdRefList("", emptyList())
) {
    /**
     * The groups and products getters read productResultWrapper again on each access, so nothing
     * is cached here.
     */
    override val groups: List<Section>
        get() = productResultWrapper?.fieldFacets ?: emptyList()

    override val products: List<Product>
        get() = productResultWrapper?.products ?: emptyList()
}
