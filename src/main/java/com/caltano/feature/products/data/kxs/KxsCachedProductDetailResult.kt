/*
 * Holds a cached product detail, meaning the product and its cache time in UTC, alongside the ad
 * placements shown with it, as one serializable CachedProductDetailResult. Only the constructor
 * fields go into the serialized form. From the three ad fields the class builds a
 * NativeAdSourceWithHeader that the ad lookups use. The header and footer are read straight from
 * the stored refs instead.
 */
package com.caltano.feature.products.data.kxs

import app.product.ProductDetail
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader
import nativead.NativeItem
import product.search.CachedProductDetailResult

@Serializable
data class KxsCachedProductDetailResult(
    @SerialName("_adList")
    private val _adList: List<KtAdPlacementWrapperData>,

    @SerialName("_heroBottomAdRef")
    private val _heroBottomAdRef: String,

    @SerialName("_heroTopAdRef")
    private val _heroTopAdRef: String,

    @SerialName("cacheDateUtc")
    override val cacheDateUtc: Long,

    @SerialName("product")
    override val product: KxsProduct
) : CachedProductDetailResult {

    // Built from the ad fields above; not part of the serialized form
    @Transient
    private val adPlacementModel: NativeAdSourceHeaderFooter = NativeAdSourceWithHeader(
        list = _adList,
        header = _heroTopAdRef,
        footer = _heroBottomAdRef
    )

    override val footer: String
        get() = _heroBottomAdRef

    override val header: String
        get() = _heroTopAdRef

    /**
     * Both lookups go through the model built from _adList. findById may return null for an id it
     * does not find.
     */
    override val items: List<NativeItem> get() = adPlacementModel.items
    override fun findById(adId: String): NativeItem? = adPlacementModel.findById(adId)
}
