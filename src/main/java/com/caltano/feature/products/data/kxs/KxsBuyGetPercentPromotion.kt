package com.caltano.feature.products.data.kxs

import app.product.ShelfItem
import products.cache.serializers.PriceModelProperties
import kotlinx.serialization.Serializable

@Serializable
data class KxsBuyGetPercentPromotion(
    val promotionModel: String,
    val percentDiscount: String,
    val buyQuantity: Int,
    val getQuantity: Int
): ShelfItem, PriceModelProperties {
    /**
     * Reports the get side of the deal, not the buy side; buyAmount() exposes the buy count
     * separately.
     */
    override fun quantity(): Int {
        return getQuantity
    }

    override fun buyAmount(): Int {
        return buyQuantity
    }

    override fun promotion(): String {
        return promotionModel
    }

    override fun discountPercent(): String {
        return percentDiscount
    }
}
