/*
 * Composable lambdas that each render one part of a product card by delegating to a show function,
 * taking a Product or a Promotion. itemButton forwards its Boolean unchanged to showCompactPrice.
 */
package app.product.compact

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.product.Product
import app.product.Promotion
import com.x99only.mobileapp.R

val itemTitle: @Composable (Product) -> Unit = { showProductImage(it) }
val itemSubtitle: @Composable (Product) -> Unit = { showBadge(it) }
/**
 * The brand is drawn bold in the card text colour resource.
 */
val itemText: @Composable (Product) -> Unit = {
    showBrand(
        it,
        TextStyle(
            color = colorResource(R.color.swiftly_products_product_card_text_color),
            fontWeight = FontWeight.Bold
        )
    )
}
/**
 * The name uses the same card text colour, without bold.
 */
val itemSpacer: @Composable (Product) -> Unit = {
    showName(it, color = colorResource(R.color.swiftly_products_product_card_text_color))
}
val itemDivider: @Composable (Promotion) -> Unit = { showPriceBanner(it) }
val itemButton: @Composable (Product, Boolean) -> Unit = { p, b -> showCompactPrice(p, b) }
val itemIcon: @Composable (Promotion) -> Unit = { showPriceDetail(it) }
val itemFooter: @Composable (Product) -> Unit = { showValidDates(it) }
