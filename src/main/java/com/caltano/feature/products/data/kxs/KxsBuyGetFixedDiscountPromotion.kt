package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable
import app.product.OfferItem
import products.cache.serializers.PriceModelProperties

/**
 * Property names are the serialized keys, so renaming one changes the stored format.
 */
@Serializable
data class KxsBuyGetFixedDiscountPromotion(
  override val promotionModel: String,
  override val amountDiscount: KxsPriceModelMoney,
  override val buyQuantity: Int,
  override val getQuantity: Int
) : OfferItem, PriceModelProperties
