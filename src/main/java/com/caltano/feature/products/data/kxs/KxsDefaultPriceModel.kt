/*
 * One decoded price record serves as both PriceModel and Price. scenario, soldBy and unit come
 * directly from their JSON keys. base and attributes read from baseInfo and priceInfo.
 */
package com.caltano.feature.products.data.kxs

import app.product.Attribute
import app.product.Price
import app.product.Text
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import products.cache.serializers.PriceModel
import products.cache.serializers.PriceModelProperties

@Serializable
data class KxsDefaultPriceModel(
    @SerialName("priceInfo")
    val priceInfo: List<KxsPriceInfo>,
    @SerialName("scenario")
    override val scenario: String,
    @SerialName("soldBy")
    override val soldBy: String,
    @SerialName("baseInfo")
    val baseInfo: PriceModelProperties,
    @SerialName("unit")
    override val unit: String
) : PriceModel, Price {
    // The price model's base is its baseInfo and its attributes are the priceInfo entries.
    override val base: Text get() = baseInfo
    /**
     * Returns the decoded list itself, so attributes keep the order and any duplicates of the
     * "priceInfo" array.
     */
    override val attributes: List<Attribute> get() = priceInfo
}
