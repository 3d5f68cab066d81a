/*
 * Data holder for a filter update; identifier is its only field not required by
 * ProductFiltersUpdate.
 */
package app.products

import app.product.Section
import app.product.data.ProductFiltersUpdate

data class ProductFiltersUpdateData(
    override val userId: String,
    override val chainId: String,
    val identifier: String,
    override val fieldFacets: List<Section>
) : ProductFiltersUpdate
