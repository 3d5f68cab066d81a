package app.products

import product.search.ProductSearchResultWrapper
import io.reactivex.Observable

/**
 * Keeps the latest product search result of a user per chain.
 */
interface ProductSearchResultStore {
    /**
     * Replaces the stored search result of [chainId] with [request].
     */
    fun saveSearchResult(
        userId: String,
        chainId: String,
        request: ProductSearchResultWrapper
    )

    /**
     * Emits stored search results when they change.
     */
    fun getReloadMode(): Observable<ProductSearchResultWrapper>
}
