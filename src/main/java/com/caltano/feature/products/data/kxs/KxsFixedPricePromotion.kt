package com.caltano.feature.products.data.kxs

import app.product.Option
import app.product.Sellable
import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModelProperties

/**
 * Promotion that sets a fixed price.
 *
 * @property promotionModel promotion model of the product
 * @property amountCost promotion price of product
 */
@Serializable
data class KxsFixedPricePromotion(
    val promotionModel: String,
    val amountCost: KxsPriceModelMoney
) : Sellable, PriceModelProperties {
    override val text get() = promotionModel

    /**
     * The promotion price replaces the product price outright instead of being subtracted from it.
     */
    override val price: Option get() = amountCost

}
