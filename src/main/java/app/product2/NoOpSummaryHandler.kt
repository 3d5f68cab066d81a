/*
 * Product handler that ignores each product; invoke returns at once.
 */
package app.product2

import app.product.Product

object NoOpSummaryHandler : (Product) -> Unit {
    override fun invoke(product : Product) {
        return
    }
}
