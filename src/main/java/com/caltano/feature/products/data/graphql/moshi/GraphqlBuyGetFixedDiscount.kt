/*
 * Models a buy-get offer with a fixed amount off. Its fields are exposed through
 * ActivePriceTagDetail and OfferItem: amountOff as priceInfo, buyQuantity as maxQuantity,
 * getQuantity as minQuantity, and model as text. Only activeThrough, percentOff and price may be
 * null.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.OfferItem
import app.products.pricetag.ActivePriceTagDetail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlBuyGetFixedDiscount(
    @Json(name = "__typename") val typename: String,
    val model: String,
    val type: String,
    val amountOff: GraphqlPriceMoney,
    val buyQuantity: Int,
    val getQuantity: Int,
    override val activeThrough: GraphqlActiveThrough?,
    val percentOff: String?,
    val price: GraphqlPriceMoney?
) : ActivePriceTagDetail, OfferItem {
    override val priceInfo get() = amountOff
    override val maxQuantity get() = buyQuantity
    override val minQuantity get() = getQuantity
    override val text get() = model
}
