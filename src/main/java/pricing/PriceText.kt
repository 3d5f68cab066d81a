package pricing

import app.product.Product
import app.product.Sellable

/**
 * The price a product's price model shows: the denomination of a fixed (Sellable) price, else
 * empty.
 */
fun priceText(product: Product): String =
    (product.priceModel?.label as? Sellable)?.price?.label ?: ""
