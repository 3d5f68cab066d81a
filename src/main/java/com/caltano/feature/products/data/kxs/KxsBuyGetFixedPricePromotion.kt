/*
 * Serializable buy-get promotion with a fixed total cost, exposed through the product and
 * price-model interfaces.
 */
package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable
import app.product.ProductItem
import products.cache.serializers.PriceModelProperties

@Serializable
data class KxsBuyGetFixedPricePromotion(
  val promotionModel: String,
  val amountCost: KxsPriceModelMoney,
  val buyQuantity: Int,
  val getQuantity: Int
) : ProductItem, PriceModelProperties {
  // As GraphqlBuyGetFixedPrice: buy buyQuantity, get getQuantity for amountCost.
  override val price get() = amountCost
  /**
   * Like price above, these are computed getters, so serialization stores only the constructor
   * properties.
   */
  override val maxQuantity get() = buyQuantity
  override val minQuantity get() = getQuantity
  override val text get() = promotionModel
}
