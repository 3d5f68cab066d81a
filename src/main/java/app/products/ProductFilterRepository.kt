package app.products

import app.product.ProductCategory
import app.product.data.ProductCategoryUpdate
import uk.b_2
import uk.n_2

/**
 * Saves a [ProductCategory] for a user and exposes the resulting updates.
 */
interface ProductFilterRepository {
    /**
     * Returns a completion that publishes the category update for this user, chain and identifier.
     */
    fun saveFilterSortRequest(
        userId: String,
        chainId: String,
        identifier: String,
        request: ProductCategory): b_2

    /**
     * Stream of category updates produced by saved requests.
     */
    fun getFilterUpdates(): n_2<ProductCategoryUpdate>
}
