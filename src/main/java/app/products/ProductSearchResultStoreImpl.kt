/*
 * Keeps search results in the session context, one key per chain, and re-emits them by joining the
 * session update stream with session state and passing it through SearchResultChangedFilter and
 * SearchResultMapper, both built from this instance.
 */
package app.products

import product.search.ProductSearchResultWrapper
import app.rx.filters.SearchResultChangedFilter
import app.rx.observeSessionState
import com.caltano.feature.identity.azureb2c.app.android.rx.SearchResultMapper
import session.removeSessionValue
import session.upsertSessionValue
import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import io.reactivex.Observable

class ProductSearchResultStoreImpl(
    val store: SessionContextSource,
    val schedulers: SessionSource
) : ProductSearchResultStore {
    override fun saveSearchResult(
        userId: String, chainId: String, request: ProductSearchResultWrapper
    ) {
        val key = searchResultKey(chainId)
        // The earlier result is removed before the new one is written under the same key.
        removeSessionValue(store, userId, key)
        upsertSessionValue(store, userId, key, request)
    }

    /**
     * Public because the filter and mapper receive this instance; e.g. chain "c1" gives "c1|"
     * followed by the fixed suffix.
     */
    fun searchResultKey(chainId: String): String =
        "$chainId|com.caltano.feature.products.data.PRODUCT_SEARCH_RESULT"

    override fun getReloadMode(): Observable<ProductSearchResultWrapper> =
        observeSessionState(
            store.userSessionContextUpdateObservable(), schedulers.observeSessionState()
        ).filter(
            SearchResultChangedFilter(this)
        ).map(
            SearchResultMapper(this)
        )
}
