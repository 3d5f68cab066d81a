package app.product.compact

import androidx.compose.runtime.Composable
import app.product.Product
import app.product.Promotion

/**
 * The default slot contents of [ProductCardState], in the order ProductSummary takes its slots:
 * image, badge, brand, name, price banner, compact price, price detail, valid dates (the
 * composables of ItemContents).
 */
object CardDefaults {
    val bottomSlot: @Composable (Product) -> Unit = itemTitle
    val titleSlot: @Composable (Product) -> Unit = itemSubtitle
    val imageSlot: @Composable (Product) -> Unit = itemText
    val badgeSlot: @Composable (Product) -> Unit = itemSpacer
    val footerSlot: @Composable (Promotion) -> Unit = itemDivider
    val rowContent: @Composable (Product, Boolean) -> Unit = itemButton
    val priceSlot: @Composable (Promotion) -> Unit = itemIcon
    val actionSlot: @Composable (Product) -> Unit = itemFooter
}
