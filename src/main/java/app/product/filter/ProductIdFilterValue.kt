package app.product.filter

import app.product.Valued

/**
 * Wraps one product id string; toString prints a fixed label rather than the class name.
 */
data class ProductIdFilterValue (override val value: String): Valued {

    override fun toString(): String = "ProductIdStringFilterInputValue(value=$value)"
}
