/*
 * Composable lambdas delegating card parts to show functions, matching the item lambdas except
 * that brand and name are absent; buttonContent forwards its Boolean to showCompactPrice.
 */
package app.product.compact

import androidx.compose.runtime.Composable
import app.product.Product
import app.product.Promotion

val titleContent: @Composable (Product) -> Unit = { showProductImage(it) }
val subtitleContent: @Composable (Product) -> Unit = { showBadge(it) }
val dividerContent: @Composable (Promotion) -> Unit = { showPriceBanner(it) }
val buttonContent: @Composable (Product, Boolean) -> Unit = { it, b -> showCompactPrice(it, b) }
val iconContent: @Composable (Promotion) -> Unit = { showPriceDetail(it) }
val footerContent: @Composable (Product) -> Unit = { showValidDates(it) }
