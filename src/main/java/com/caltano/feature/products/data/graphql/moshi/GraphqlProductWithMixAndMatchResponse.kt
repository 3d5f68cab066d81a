/*
 * Holds the "data" object of the mix-and-match query and serves it as a HeroSection. The native-ad
 * header and footer members are delegated to the result of HeroAdsMapper.map, computed once at
 * construction, with a missing hero ad list replaced by one holding an empty list.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.HeroSection
import app.product.ProductDetail
import ads.graphql.mapper.HeroAdsMapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import nativead.NativeAdSourceHeaderFooter

@JsonClass(generateAdapter = true)
public data class GraphqlProductWithMixAndMatchResponse(
  val heroTopAd: GraphqlAdRefList?,
  val heroBottomAd: GraphqlAdRefList?,

  val products: GraphqlProductResult,

  @Json(name = "product")
  val productById: GraphqlProduct?,
) : HeroSection, NativeAdSourceHeaderFooter by HeroAdsMapper.map(
  heroTopAd = heroTopAd ?: GraphqlAdRefList("", emptyList()),
  heroBottomAd = heroBottomAd ?: GraphqlAdRefList("", emptyList())
) {

  /**
   * Throws IllegalStateException if "product" was absent or null.
   */
  override val product: ProductDetail
    get() = checkNotNull(productById)
}
