package zg

import androidx.compose.runtime.Composable
import app.product.Product
import app.product.compact.buttonContent

/** The price rows a compact product card can show (its row content slot). */
object PriceRowRenderers {
    /** The regular compact price: the product's price, or the no-price text when it has none. */
    val regularCompact: @Composable (Product, Boolean) -> Unit = buttonContent
}
