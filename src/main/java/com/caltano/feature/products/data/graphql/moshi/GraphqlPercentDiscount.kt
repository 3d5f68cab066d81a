/*
 * Holds one percent-off discount from GraphQL, with optional amounts, buy and get quantities and
 * an active-through value, and exposes it as a price tag detail with an identity.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.product.Identifiable
import app.products.pricetag.ActivePriceTagDetail

@JsonClass(generateAdapter = true)
data class GraphqlPercentDiscount(
    @Json(name = "__typename") val typename: String,
    override val model: String,
    val type: String,
    val percentOff: String,
    override val activeThrough: GraphqlActiveThrough?,
    val amountOff: GraphqlPriceMoney?,
    val buyQuantity: Int?,
    val getQuantity: Int?,
    val price: GraphqlPriceMoney?,
) : ActivePriceTagDetail, Identifiable {
    /**
     * The code is the percentOff text, so equal percentOff values give equal codes.
     */
    override val code: String
        get() = percentOff
}
