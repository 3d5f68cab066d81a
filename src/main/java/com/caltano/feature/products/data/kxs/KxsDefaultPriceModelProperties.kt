package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModelProperties

/**
 * Price model properties that carry only their promotion model.
 *
 * @property promotionModel promotion model of the product
 */
@Serializable
data class KxsDefaultPriceModelProperties(
    val promotionModel: String
) : PriceModelProperties {
    override val text: String get() = promotionModel
}
