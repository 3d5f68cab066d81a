/*
 * Serializable buy-get promotion whose ShelfItem and PriceModelProperties overrides each return
 * one constructor field.
 */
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
     * Min maps to getQuantity and max to buyQuantity, so buy 3 get 1 gives minQuantity 1 and
     * maxQuantity 3.
     */
    override val minQuantity: Int get() {
        return getQuantity
    }

    override val maxQuantity: Int get() {
        return buyQuantity
    }

    override val text: String get() {
        return promotionModel
    }

    override val code: String get() {
        return percentDiscount
    }
}
