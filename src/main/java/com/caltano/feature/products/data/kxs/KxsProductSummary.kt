/*
 * Holds one serializable product summary for the Product interface; most fields override it
 * directly, while priceModel comes from the stored productPrice.
 */
package com.caltano.feature.products.data.kxs

import app.product.Product
import app.taxonomy3.KxsMultiDensityImage
import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModel

@Serializable
data class KxsProductSummary(
    override val brand: String,
    override val name: String,
    override val images: List<KxsMultiDensityImage>,
    override val id: String,
    override val price: KxsPrice?,
    val productPrice: PriceModel?,
    override val tags: List<KxsProductTag>,
) : Product {
    /**
     * Null whenever productPrice is null, whatever price holds.
     */
    override val priceModel: PriceModel?
        get() = productPrice
}
