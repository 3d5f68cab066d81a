/*
 * Moshi-decoded fixed-price entry that overrides price, activeThrough and text from its two
 * interfaces; typename, model, type and price must be present and non-null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.products.pricetag.ActivePriceTagDetail
import app.product.Sellable

@JsonClass(generateAdapter = true)
data class GraphqlFixedPrice(
  @Json(name = "__typename") val typename: String,
  val model: String,
  val type: String,
  override val price: GraphqlPriceMoney,
  override val activeThrough: GraphqlActiveThrough?,
  val amountOff: GraphqlPriceMoney?,
  val buyQuantity: Int?,
  val getQuantity: Int?,
  val percentOff: String?
) : ActivePriceTagDetail, Sellable {
  /**
   * Display text is the raw model string.
   */
  override val text: String
    get() = model
}
