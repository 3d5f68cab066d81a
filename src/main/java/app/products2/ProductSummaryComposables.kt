/*
 * Exposes ProductCard as a nullable composable lambda; the Boolean is passed on as hasStore.
 */
package app.products2

import androidx.compose.runtime.Composable
import app.product.Product

object ProductSummaryComposables {

    val productSummaryComposable: (@Composable (Product, Boolean) -> Unit)? =
        @Composable { productSummary, enabled ->
            ProductCard(productSummary, enabled)
        }

}
