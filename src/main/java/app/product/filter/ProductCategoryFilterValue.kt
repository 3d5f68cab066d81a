/*
 * Wraps a taxonomy node id as the Valued rendered as one categories entry.
 */
package app.product.filter

import app.product.Valued

data class ProductCategoryFilterValue (override val value: String): Valued {

    override fun toString(): String = "ProductCategoryStringFilterInputValue(value=$value)"
}
