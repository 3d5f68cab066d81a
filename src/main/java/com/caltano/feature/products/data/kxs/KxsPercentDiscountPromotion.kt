package com.caltano.feature.products.data.kxs

import app.product.Identifiable
import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModelProperties

/**
 * Promotion that takes a percentage off. Property names are the serialized keys, as in the other
 * promotion classes.
 *
 * @property promotionModel promotion model of the product
 * @property percentDiscount percentage taken off
 */
@Serializable
data class KxsPercentDiscountPromotion(
    val promotionModel: String,
    val percentDiscount: String
) : Identifiable, PriceModelProperties {
    override val model: String get() = promotionModel
    override val code: String get() = percentDiscount
}
