/*
 * Describes a fixed discount decoded from JSON. Through ActivePriceTagDetail and Discountable it
 * offers model as its text and amountOff as its price option. Only typename, model, type and
 * amountOff are required; the other properties may be null.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.Discountable
import app.product.Option
import app.products.pricetag.ActivePriceTagDetail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFixedDiscount(
    @Json(name = "__typename")
    val typename: String,
    val model: String,
    val type: String,
    val amountOff: GraphqlPriceMoney,
    override val activeThrough: GraphqlActiveThrough?,
    val buyQuantity: Int?,
    val getQuantity: Int?,
    val percentOff: String?,
    val price: GraphqlPriceMoney?,
) : ActivePriceTagDetail, Discountable {

    override val text: String get() = model
    override val priceInfo: Option get() = amountOff
}
