/*
 * Maps a promotion's scenario id and tags to the compact price banner's label text, text color and
 * background drawable resources. Both methods test predicates from Promotion and ProductMappers in
 * a fixed order and return at the first match, so a promotion that fits several rules gets the
 * earliest one. The two methods share no state and can be called in any order.
 */
package app.product.compact

import com.x99only.mobileapp.R
import app.support.ProductMappers
import app.product.Promotion
import app.product.isBuyGetScenario
import app.product.isPerUnitDiscount
import app.product.isPerUnitPromotion

class PriceBannerResolver : ItemStyleProvider {

    override fun getTextAndColor(promotion: Promotion): ItemStyleProvider.TextAndColor? {
        val isPromotionalScenario =
            Promotion.isPerUnitPromotion(promotion.scenarioId)

        // Price drop is checked before sale, so a per-unit promotion carrying both a price drop
        // tag and a sale tag gets the price drop text; one matching tag is enough.
        if (isPromotionalScenario &&
            promotion.tags.any { ProductMappers.isPriceDropStyle(it) }
        ) {
            return ItemStyleProvider.TextAndColor(
                text = R.string.swiftly_products_price_compact_banner_price_drop,
                color = R.color.swiftly_products_price_banner_price_drop_text_color,
            )
        }

        if (Promotion.isPerUnitPromotion(promotion.scenarioId) &&
            promotion.tags.any { ProductMappers.isSaleStyle(it) }
        ) {
            return ItemStyleProvider.TextAndColor(
                text = R.string.swiftly_products_price_compact_banner_sale,
                color = R.color.swiftly_products_price_banner_sale_text_color,
            )
        }

        // Clearance is gated by the per-unit discount check rather than the per-unit promotion
        // check above. Buy-get scenarios fall through to null here, so they get a drawable from
        // getStyleIndex but no label text.
        if (Promotion.isPerUnitDiscount(promotion.scenarioId) &&
            promotion.tags.any { ProductMappers.isClearanceStyle(it) }
        ) {
            return ItemStyleProvider.TextAndColor(
                text = R.string.swiftly_products_price_compact_banner_clearance,
                color = R.color.swiftly_products_price_banner_clearance_text_color,
            )
        }

        return null
    }

    /**
     * Returns a drawable resource id. Sale and price drop map to the same drawable as the
     * fallback, so only clearance and buy-get get a distinct background.
     */
    override fun getStyleIndex(promotion: Promotion): Int {
        if (Promotion.isPerUnitPromotion(promotion.scenarioId) &&
            promotion.tags.any {
                ProductMappers.isSaleStyle(it) || ProductMappers.isPriceDropStyle(it)
            }
        ) {
            return R.drawable.swiftly_products_price_banner_compact
        }

        if (Promotion.isPerUnitDiscount(promotion.scenarioId) &&
            promotion.tags.any { ProductMappers.isClearanceStyle(it) }
        ) {
            return R.drawable.swiftly_products_price_banner_compact_clearance
        }

        if (Promotion.isBuyGetScenario(promotion.scenarioId)) {
            return R.drawable.swiftly_products_price_banner_compact_bogo
        }

        return R.drawable.swiftly_products_price_banner_compact
    }
}
