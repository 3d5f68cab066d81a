package com.caltano.feature.products.data.kxs

import app.product.Discountable
import app.product.Option
import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModelProperties

/**
 * Promotion that gives a fixed discount.
 *
 * @property promotionModel promotion model of the product
 * @property amountDiscount amount of discount
 */
@Serializable
data class KxsFixedDiscountPromotion(
    val promotionModel: String,
    val amountDiscount: KxsPriceModelMoney
) : Discountable, PriceModelProperties {
    override val text get() = promotionModel

    /**
     * This is the discount amount to take off, not the price left after the discount.
     */
    override val priceInfo: Option get() = amountDiscount

}
