/*
 * Builds product filter options: nullIfEmpty collapses an empty list to null, and create is a
 * ProductOptions companion extension that forwards named, defaulted arguments into a
 * ProductFilterInput, reordering them to match its constructor.
 */
package app.product.filter

import app.product.ProductOptions
import app.product.Section

object FilterUtils {
    internal fun <T> nullIfEmpty(list: List<T>?) = if (list?.isEmpty() == true) null else list

    fun ProductOptions.Companion.create(
        keyword: String? = null,
        mixAndMatchId: String? = null,
        taxonomyNodeIds: List<String>? = null,
        productIdStrings: List<String>? = null,
        fieldFilterInputs: List<Section>? = null
    ): ProductOptions =
        ProductFilterInput(
            keyword,
            fieldFilterInputs,
            mixAndMatchId,
            productIdStrings,
            taxonomyNodeIds
        )
}
