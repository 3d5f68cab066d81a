/*
 * Describes a split or fixed price tag: a price, a required quantity, and optionally an active
 * window, an amount off, a buy quantity and a percent off. It fulfils ActivePriceTagDetail and
 * Quantified by returning model and getQuantity.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.products.pricetag.ActivePriceTagDetail
import app.product.Quantified

@JsonClass(generateAdapter = true)
data class GraphqlSplitPriceFixedPrice(
  @Json(name = "__typename")
  val typename: String,
  val model: String,
  val type: String,
  override val price: GraphqlPriceMoney,
  val getQuantity: Int,
  override val activeThrough: GraphqlActiveThrough?,
  val amountOff: GraphqlPriceMoney?,
  val buyQuantity: Int?,
  val percentOff: String?
) : ActivePriceTagDetail, Quantified {
  override val pType: String
    get() = model

  override val count: Int
    get() = getQuantity
}
