/*
 * Holds one decoded buy-get fixed-price entry, with a required price and an optional amountOff and
 * percentOff, and exposes some fields under the property names its interfaces define.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.ProductItem
import app.products.pricetag.ActivePriceTagDetail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlBuyGetFixedPrice(
  @Json(name = "__typename") val typename: String,
  val model: String,
  val type: String,
  val buyQuantity: Int,
  val getQuantity: Int,
  override val price: GraphqlPriceMoney,
  override val activeThrough: GraphqlActiveThrough?,
  val amountOff: GraphqlPriceMoney?,
  val percentOff: String?,
) : ActivePriceTagDetail, ProductItem {

  /**
   * The pairing is crossed: minQuantity reports getQuantity and maxQuantity reports buyQuantity,
   * so buy 3 get 1 gives minQuantity 1 and maxQuantity 3.
   */
  override val minQuantity: Int
    get() = getQuantity

  override val maxQuantity: Int
    get() = buyQuantity

  override val text: String
    get() = model
}
