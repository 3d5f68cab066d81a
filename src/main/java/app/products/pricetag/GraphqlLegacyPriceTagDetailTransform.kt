/*
 * Adapts a legacy GraphQL price tag to DealDetailInfo, computing every property from the wrapped
 * tag on each read. Dates, quantities, model, limit and mix-and-match try the final price, then
 * the regular price, then a default. Savings fields come only from finalSavings. Split-price
 * singles are always null and products always empty.
 */
package app.products.pricetag

import app.product.DealDetailInfo
import app.product.Product
import com.caltano.feature.products.data.graphql.moshi.GraphqlLegacyPriceTag

/**
 * Exposes a legacy GraphQL price tag as [DealDetailInfo], preferring the final price
 * and falling back to the regular price where the final price has no value.
 */
@JvmInline
value class GraphqlLegacyPriceTagDetailTransform(
  private val value: GraphqlLegacyPriceTag,
) : DealDetailInfo {
  override val effectiveDateStr: String?
    get() = value.finalPrice?.effectiveDateStr ?: value.regularPrice.effectiveDateStr

  override val expirationDateStr: String?
    get() = value.finalPrice?.expirationDateStr ?: value.regularPrice.expirationDateStr

  override val specialPriceStr: String?
    get() = value.finalPrice?.displayPrice

  override val priceStr: String?
    get() = value.regularPrice.displayPrice

  /**
   * When neither price gives a quantity, the result defaults to 1.
   */
  override val freeItemQuantity: Int
    get() = value.finalPrice?.getQuantity ?: value.regularPrice.getQuantity ?: 1

  override val discountAmountStr: String?
    get() = value.finalSavings?.savingsDisplayAmount

  override val discountPercentStr: String?
    get() = value.finalSavings?.savingsDisplayPercent

  override val savingsQuantity: Int?
    get() = value.finalSavings?.savingsQuantity

  override val mustBuyAtLeast: Int?
    get() = value.finalSavings?.mustBuyAtLeast

  override val buyQuantity: Int
    get() = value.finalPrice?.buyQuantity ?: value.regularPrice.buyQuantity ?: 1

  /**
   * A null final-price model falls through to the regular price's model, and parseModel is applied
   * to whichever string is chosen.
   */
  override val model: Byte
    get() = value.finalPrice?.model?.let { DealDetailInfo.Companion.parseModel(it) }
      ?: DealDetailInfo.Companion.parseModel(value.regularPrice.model)

  /**
   * When neither price sets a limit, the result is Int.MAX_VALUE.
   */
  override val quantityLimit: Int
    get() = value.finalPrice?.quantityLimit
      ?: value.regularPrice.quantityLimit
      ?: Int.MAX_VALUE

  override val mixAndMatch: String?
    get() = value.finalPrice?.mixAndMatchId ?: value.regularPrice.mixAndMatchId

  override val splitPriceSinglesPriceStr: String?
    get() = null

  override val splitPriceSinglesOverbuyQuantityStr: String?
    get() = null

  override val products: List<Product>
    get() = emptyList()

  /**
   * A null value becomes an empty string, so this getter never returns null.
   */
  override val termsAndConditions: String?
    get() = value.termsAndConditions ?: ""

  /**
   * Uses the same parser as model and is null when the tag has no discount type.
   */
  override val discountType: Byte?
    get() = value.discountType?.let { DealDetailInfo.Companion.parseModel(it) }
}
