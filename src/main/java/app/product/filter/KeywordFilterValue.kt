/*
 * Wraps a search keyword as the Valued rendered into the match search section.
 */
package app.product.filter

import app.product.Valued

data class KeywordFilterValue (override val value: String): Valued {

    override fun toString(): String = "KeywordStringFilterInputValue(value=$value)"
}
