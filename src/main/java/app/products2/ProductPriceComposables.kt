/*
 * Compose price for a product card. A product whose price label is Sellable shows its price text
 * in bold large type; any other product shows a no-price message chosen by whether a store is
 * selected.
 */
package app.products2

import androidx.compose.runtime.Composable
import app.product.Product
import app.product.Sellable
import app.product.compact.showNoPrice
import app.product.compact.showPrice
import com.x99only.mobileapp.R
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import pricing.priceText
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// font size 26sp
internal val productTextStyle = TextStyle(
    fontSize = 26.sp,
    fontWeight = FontWeight.Bold
)

@Composable
internal fun ProductCard(productSummary: Product, hasStore: Boolean) {
    val priceModel = productSummary.priceModel
    // A null price model also falls into the no-price branch, because the safe call makes the type
    // check false.
    if (priceModel?.label is Sellable) {

        val text = priceText(productSummary)

        // copy leaves the shared style unchanged and adds the card text color on each call.
        showPrice(
            value = text,
            style = productTextStyle.copy(
                color = colorResource(R.color.swiftly_products_product_card_text_color)
            )
        )

    } else {

        showNoPrice(
            isStoreSelected = hasStore,
            unavailableText = stringResource(R.string.swiftly_products_price_compact_unavailable),
            selectAStoreText = stringResource(R.string.swiftly_products_price_compact_select_a_store),
            color = colorResource(R.color.swiftly_products_product_card_text_color)
        )
    }
}
