/*
 * Builds promotion price labels from a deal and a promotion type name, serving as an
 * AdTextFactory. Both methods pick a string template by matching the type name against two fixed
 * groups: split-price promotions and six per-unit discount or fixed-price kinds. renderTitle
 * returns plain text, and renderStyledTitle returns text coloured in the sale colour from the
 * opening parenthesis onward. Any unlisted type gives null.
 */
package app.ui.price

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import ads.render.AdTextFactory
import app.product.DealDetailInfo
import com.x99only.mobileapp.R
import format.formatCurrency
import format.formatPrice
import pricing.discountAmount
import pricing.discountedPrice
import pricing.promotionPrice

class PromotionPriceFormatter(private val context: Context) : AdTextFactory {

    override fun renderTitle(item: DealDetailInfo, path: String): String? {
        val promoSet = setOf(
            "PromotionPerUnitMixAndMatchSplitPriceFixedPrice",
            "PromotionPerUnitSplitPriceFixedPrice"
        )
        // The else branch returns null from the whole method, so label is only ever a formatted
        // string. Split-price types also fill in the free item quantity.
        val label = when {
            path in promoSet -> context.getString(
                R.string.swiftly_products_price_split_fixed,
                item.promotionPrice()?.formatPrice(),
                item.freeItemQuantity.toString()
            )
            path in setOf(
                "PromotionPerUnitMixAndMatchPercentDiscount",
                "PromotionPerUnitMixAndMatchFixedDiscount",
                "PromotionPerUnitMixAndMatchFixedPrice",
                "PromotionPerUnitPercentDiscount",
                "PromotionPerUnitFixedDiscount",
                "PromotionPerUnitFixedPrice"
            ) -> context.getString(
                R.string.swiftly_products_price_fixed,
                item.promotionPrice()?.formatPrice()
            )
            else -> return null
        }
        return label
    }

    override fun renderStyledTitle(item: DealDetailInfo, path: String): SpannableString? {
        val promoSet = setOf(
            "PromotionPerUnitMixAndMatchSplitPriceFixedPrice",
            "PromotionPerUnitSplitPriceFixedPrice"
        )
        val result = when {
            path in promoSet -> {
                // The split template takes the discounted price, the discount amount and the
                // savings quantity; the per-unit template below takes only the first two.
                val text = context.getString(
                    R.string.swiftly_products_price_discount_split_fixed,
                    item.discountedPrice()?.formatCurrency(true),
                    item.discountAmount()?.formatCurrency(),
                    item.savingsQuantity.toString()
                )
                SpannableString(text).apply {
                    // Colour everything from the opening parenthesis onwards
                    val start = indexOf("(")
                    val color = context.resources.getColor(R.color.swiftly_products_price_sale_text_color)
                    // The template text must contain '(' for start to be a valid index. 18 is the
                    // SPAN_INCLUSIVE_INCLUSIVE flag, so text inserted at either edge of the span
                    // also takes the colour.
                    setSpan(ForegroundColorSpan(color), start, length, 18)
                }
            }
            path in setOf(
                "PromotionPerUnitMixAndMatchPercentDiscount",
                "PromotionPerUnitMixAndMatchFixedDiscount",
                "PromotionPerUnitMixAndMatchFixedPrice",
                "PromotionPerUnitPercentDiscount",
                "PromotionPerUnitFixedDiscount",
                "PromotionPerUnitFixedPrice"
            ) -> {
                val text = context.getString(
                    R.string.swiftly_products_price_discount_percent_or_fixed,
                    item.discountedPrice()?.formatCurrency(true),
                    item.discountAmount()?.formatCurrency()
                )
                SpannableString(text).apply {
                    // Colour everything from the opening parenthesis onwards
                    val start = indexOf("(")
                    val color = context.resources.getColor(R.color.swiftly_products_price_sale_text_color)
                    setSpan(ForegroundColorSpan(color), start, length, 18)
                }
            }
            else -> null
        }
        return result
    }
}
