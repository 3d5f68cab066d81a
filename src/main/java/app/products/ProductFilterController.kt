/*
 * Declares the filter state kept per user: available and selected filter sections stored per chain
 * and identifier, plus a sort request identifier. Get methods return Single lookups, save and
 * clear methods return nothing, and the observe methods expose change streams.
 */
package app.products

import app.product.Section
import app.product.data.ProductFilterSortRequest
import app.product.data.ProductFiltersUpdate
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Stores and observes the available and selected product filters and the filter sort request of a user.
 */
interface ProductFilterController {
    fun observeSortRequests(): Observable<ProductFilterSortRequest>

    fun getAvailableFilters(
        userId: String,
        chainId: String,
        identifier: String
    ): Single<List<Section>?>

    /**
     * Returns nothing, so a caller cannot wait for the write or see whether it failed.
     */
    fun saveAvailableFilters(
        userId: String,
        chainId: String,
        identifier: String,
        filters: List<Section>
    )

    fun observeSelectedFilters(userId: String): Observable<ProductFiltersUpdate>

    /**
     * Unlike getAvailableFilters, the list is not nullable; forceRefreshIfNeeded together with a
     * store id decides whether sections are added.
     */
    fun getSelectedFilters(
        userId: String,
        chainId: String,
        identifier: String,
        optionalStoreId: Int?,
        forceRefreshIfNeeded: Boolean
    ): Single<List<Section>>

    fun clearSelectedFilters(userId: String, chainId: String, identifier: String)

    fun saveSelectedFilters(
        userId: String, chainId: String, identifier: String, filters: List<Section>
    )

    fun clearSortRequest(userId: String)
    fun saveSortRequest(userId: String, identifier: String)
}
