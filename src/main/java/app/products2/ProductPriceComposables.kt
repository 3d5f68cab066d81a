package app.products2

import androidx.compose.runtime.Composable
import app.product.Product
import app.product.Sellable
import app.product.compact.showNoPrice
import app.product.compact.showPrice
import com.x99only.mobileapp.R
import e.b_2
import e.d_2
import e.n_2
import pricing.priceText
import t1.s_2
import font.g_2

// font size packed as 26sp
internal val productTextStyle = s_2(
    fontSize = b_2.F(4294967296L, 26.0f),
    fontWeight = g_2.q
)

/**
 * Shows a price only when the price model's label is Sellable; a null model or any other label
 * takes the no-price branch.
 */
@Composable
internal fun ProductCard(productSummary: Product, hasStore: Boolean) {
    val priceModel = productSummary.priceModel
    if (priceModel?.label is Sellable) {

        val text = priceText(productSummary)

        showPrice(
            text = text,
            appearance = productTextStyle.copy(
                color = d_2.f(R.color.swiftly_products_product_card_text_color)
            )
        )

    } else {

        // hasStore decides which no-price prompt applies; both titles are passed and showNoPrice
        // picks.
        showNoPrice(
            hasStore = hasStore,
            noPriceTitle = n_2.B(R.string.swiftly_products_price_compact_unavailable),
            noPriceSubtitle = n_2.B(R.string.swiftly_products_price_compact_select_a_store),
            appearance = d_2.f(R.color.swiftly_products_product_card_text_color)
        )
    }
}
