/*
 * Holds one decoded buy-get percent-discount entry, in which percentOff is a required string, and
 * exposes fields under the property names of its two interfaces.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.ShelfItem
import app.products.pricetag.ActivePriceTagDetail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlBuyGetPercentDiscount(
  @Json(name = "__typename") val typename: String,
  val model: String,
  val type: String,
  val buyQuantity: Int,
  val getQuantity: Int,
  val percentOff: String,
  override val activeThrough: GraphqlActiveThrough?,
  val amountOff: GraphqlPriceMoney?,
  val price: GraphqlPriceMoney?,
) : ActivePriceTagDetail, ShelfItem {

  /**
   * The quantities are reported crossed, as in the fixed-price type: for buy 2 get 1, minQuantity
   * is 1 and maxQuantity is 2.
   */
  override val minQuantity: Int
    get() = getQuantity

  override val maxQuantity: Int
    get() = buyQuantity

  override val text: String
    get() = model

  /**
   * Returns the percentOff string unchanged; nothing here parses it as a number.
   */
  override val code: String
    get() = percentOff
}
