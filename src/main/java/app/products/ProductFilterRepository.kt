package app.products

import app.product.Catalog as ProductCategory
import product.search.MerchandizedProductCategoryInfoUpdate as ProductCategoryUpdate
import io.reactivex.Completable
import io.reactivex.Observable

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
        request: ProductCategory): Completable

    /**
     * Stream of category updates produced by saved requests.
     */
    fun getFilterUpdates(): Observable<ProductCategoryUpdate>
}
