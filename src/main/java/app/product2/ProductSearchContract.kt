/*
 * Declares one contract that merges several error, search, product and ads interfaces with calls
 * to load and save section lists, watch store search, set a store name and count items. The
 * companion exposes the starting state as a JVM static field.
 */
package app.product2

import app.ads.AdsMenuComponent
import app.product2.SearchContract
import app.product.Section
import product.search.AdRefs
import io.reactivex.Observable
import io.reactivex.Single

interface ProductSearchContract : PageTransformer.ErrorInteractor, ErrorContracts.ProductApi,
    SearchContracts.SearchPresenter, SearchContract.SearchInteractor, ProductContract.ProductInteractor,
    ErrorContract.ErrorInteractor, AdsMenuComponent {
    fun loadProducts(searchQuery: String, userId: String, storeNumber: String): Single<List<Section>>
    fun observeStoreSearch(): Observable<AdRefs>
    fun saveStoreList(searchQuery: String, userId: String, storeNumber: String, fieldFilters: List<Section>)
    fun setStoreName(searchQuery: String, userId: String)
    fun itemCount(): Single<Int>
    override fun trackSearch(searchQuery: String, userId: String, chainId: String)
    companion object {
        // Computed once when the companion initialises; beginInitialState returns 0, so
        // initialState is 0.
        @JvmField
        val initialState = beginInitialState()

        @JvmStatic
        fun beginInitialState(): Int {
            return 0
        }
    }
}
