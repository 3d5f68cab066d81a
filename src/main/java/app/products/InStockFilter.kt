package app.products

import app.product.CountedEntry
import app.product.Section

object InStockFilter : Section {
    override fun getName(): String = "In Stock"

    /**
     * The type byte 8 is what getSelectedFilters matches on to detect this filter, so the two must
     * stay equal.
     */
    override fun getType(): Byte = 8

    override fun getItems(): List<CountedEntry> = listOf(
        InStockFilterOption()
    )

    class InStockFilterOption : CountedEntry {
        // The count is always 0.
        override fun getCount(): Int {
            return 0
        }

        override fun getEntry(): String {
            return "true"
        }
    }
}
