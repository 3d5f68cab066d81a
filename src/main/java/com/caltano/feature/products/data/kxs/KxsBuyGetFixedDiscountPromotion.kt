/*
 * Serializable buy-get promotion with a fixed discount, exposed through the offer and price-model
 * interfaces.
 */
package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable
import app.product.OfferItem
import products.cache.serializers.PriceModelProperties

@Serializable
data class KxsBuyGetFixedDiscountPromotion(
  val promotionModel: String,
  val amountDiscount: KxsPriceModelMoney,
  val buyQuantity: Int,
  val getQuantity: Int
) : OfferItem, PriceModelProperties {
  // As GraphqlBuyGetFixedDiscount: buy buyQuantity, get getQuantity with amountDiscount off.
  override val priceInfo get() = amountDiscount
  /**
   * These getter overrides, and priceInfo above, have no backing fields, so kotlinx.serialization
   * leaves them out and encodes only the four constructor properties.
   */
  override val maxQuantity get() = buyQuantity
  override val minQuantity get() = getQuantity
  override val text get() = promotionModel
}
