package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable
import app.product.ProductItem
import products.cache.serializers.PriceModelProperties

/**
 * Property names are the serialized keys, so renaming one changes the stored format.
 */
@Serializable
data class KxsBuyGetFixedPricePromotion(
  override val promotionModel: String,
  override val amountCost: KxsPriceModelMoney,
  override val buyQuantity: Int,
  override val getQuantity: Int
) : ProductItem, PriceModelProperties
