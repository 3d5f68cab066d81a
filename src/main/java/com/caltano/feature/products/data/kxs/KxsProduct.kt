package com.caltano.feature.products.data.kxs

import app.product.ProductDetail
import app.taxonomy3.KxsMultiDensityImage
import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModel

/**
 * A product's full detail as the cache stores it. As in KxsProductSummary, the interface's
 * priceModel is read from productPrice; property names are the serialized keys.
 */
@Serializable
data class KxsProduct(
    override val id: String,
    override val name: String,
    override val shortName: String,
    override val brand: String,
    override val description: String,
    override val price: KxsPrice?,
    val productPrice: PriceModel?,
    override val shortDescription: String,
    override val images: List<KxsMultiDensityImage>,
    override val categories: List<String>,
    override val notices: List<KxsProductNotice>,
    override val tags: List<KxsProductTag>,
    override val linkedProducts: List<String>,
    override val unitSize: String,
    override val soldBy: Byte,
    override val inventoryQuantity: Int?
) : ProductDetail {
    override val priceModel: PriceModel?
        get() = productPrice
}
