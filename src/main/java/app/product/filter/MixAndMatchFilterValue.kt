/*
 * Wraps a mix-and-match id as the Valued rendered into the mixAndMatch section.
 */
package app.product.filter

import app.product.Valued

data class MixAndMatchFilterValue (override val value: String): Valued {

    override fun toString(): String = "MixAndMatchStringFilerInputValue(value=$value)"
}
