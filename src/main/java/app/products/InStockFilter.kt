/*
 * A fixed filter section with one option whose entry is "true" and whose count is always zero.
 */
package app.products

import app.product.CountedEntry
import app.product.Section

object InStockFilter : Section {
    override val name: String get() = "In Stock"

    /**
     * ProductFilterService finds this section in a selection by this type value.
     */
    override val type: Byte get() = 8

    override val items: List<CountedEntry> get() = listOf(
        InStockFilterOption()
    )

    class InStockFilterOption : CountedEntry {
        override val count: Int get() {
            return 0
        }

        override val entry: String get() {
            return "true"
        }
    }
}
