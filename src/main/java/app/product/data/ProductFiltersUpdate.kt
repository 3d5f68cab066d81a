package app.product.data

import app.product.Section

/**
 * A change to a user's selected filters: the filter groups with their checked entries.
 */
interface ProductFiltersUpdate {
    val userId: String
    val chainId: String
    val fieldFacets: List<Section>
}
