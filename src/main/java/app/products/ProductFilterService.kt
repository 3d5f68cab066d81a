/*
 * Implements the filter controller on the session context store. Available and selected filters
 * live under two keys, each holding a map from chain id to a map from identifier to sections, and
 * the sort request lives under a third key. Reads go through store.getValue; modifyValue writes
 * are subscribed here with an error-logging observer, so callers never see their completion. The
 * observe methods filter the store's session context update stream for changes to the relevant
 * key.
 */
package app.products

import app.product.Section
import app.product.data.ProductFilterSortRequest
import app.product.data.ProductFiltersUpdate
import app.product.data.productFilters
import app.rx.filters.SortRequestChangedFilter
import app.rx.filters.UserSessionKeyFilter
import app.rx.observeSessionState
import app.rx.errorLoggingObserver
import com.caltano.feature.identity.azureb2c.app.android.rx.SortRequestMapper
import session.getValue
import session.removeSessionValue
import session.upsertSessionValue
import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import io.reactivex.Observable
import io.reactivex.Single

/**
 * schedulers is used only to supply the session state stream; store backs every read and write.
 */
class ProductFilterService(
    val schedulers: SessionSource,
    val store: SessionContextSource
) : ProductFilterController {
    override fun observeSortRequests(): Observable<ProductFilterSortRequest> =
        store.userSessionContextUpdateObservable()
            .filter(SortRequestChangedFilter)
            .map(SortRequestMapper)

    /**
     * The Single may carry null when productFilters finds nothing for the chain and identifier.
     */
    override fun getAvailableFilters(
        userId: String,
        chainId: String,
        identifier: String
    ): Single<List<Section>?> =
        store.getValue(userId) { current ->
            current.productFilters(
                "com.caltano.feature.products.data.PRODUCT_AVAILABLE_FILTERS_MAP", chainId, identifier)
        }

    override fun saveAvailableFilters(userId: String, chainId: String, identifier: String, filters: List<Section>) {
        saveFilters(
            userId,
            "com.caltano.feature.products.data.PRODUCT_AVAILABLE_FILTERS_MAP",
            chainId,
            identifier,
            filters
        )
    }

    /**
     * Emits only for updates that changed the selected-filters key, joined with session state and
     * narrowed to userId by UserSessionKeyFilter.
     */
    override fun observeSelectedFilters(userId: String): Observable<ProductFiltersUpdate> =
        store.userSessionContextUpdateObservable()
            .filter {
            // Updates that removed the key are dropped even when hasChanged reports them.
            it.hasChanged("com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP") &&
                !it.wasRemoved("com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP")
        }
            .let {
            // Each joined item is destructured below into session and update, and missing filters
            // become an empty list.
            observeSessionState(it, schedulers.observeSessionState())
        }
            .filter(
                UserSessionKeyFilter("com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP", userId)
            )
            .map { (session, update) ->
                ProductFiltersUpdateData(session.userId, session.chainId, userId,
                    update.current.productFilters("com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP", session.chainId, userId) ?: emptyList())
            }

    override fun getSelectedFilters(
        userId: String,
        chainId: String,
        identifier: String,
        optionalStoreId: Int?,
        forceRefreshIfNeeded: Boolean
    ): Single<List<Section>> =
        store.getValue(userId) { current ->
            val existingFilters =
                current.productFilters(
                    "com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP", chainId, identifier)
            // Int.MIN_VALUE is treated like null: neither counts as a store.
            val forceRequestFilterRefresh = optionalStoreId != null && optionalStoreId != Int.MIN_VALUE
            val isEmpty = existingFilters.isNullOrEmpty()
            // Both the caller's flag and a usable store id are needed; e.g. store 12 with
            // forceRefreshIfNeeded false just returns the stored list.
            val shouldForceRefresh = forceRefreshIfNeeded && forceRequestFilterRefresh
            // with a store set and a forced refresh, the in-stock filter is always part of the selection
            when {
                // E.g. with store 12 and the flag set, stored [brand] yields [brand,
                // InStockFilter] and stored null yields [InStockFilter], while a list already
                // holding a type-8 section comes back unchanged.
                shouldForceRefresh -> {
                    val inStockFilterFound = existingFilters?.find {
                        it.type == 8.toByte()
                    }
                    // A stored empty list reaches the next branch instead and also ends as
                    // [InStockFilter].
                    if (existingFilters == null) {
                        listOf(InStockFilter)
                    } else if (inStockFilterFound == null) {
                        existingFilters + InStockFilter
                    } else {
                        existingFilters
                    }
                }
                // Without a forced refresh, null and empty both become an empty list.
                isEmpty -> emptyList()
                else -> existingFilters
            }
        }

    /**
     * SelectedFilterRemover drops only the entry for this chain and identifier; failures are only
     * logged.
     */
    override fun clearSelectedFilters(userId: String, chainId: String, identifier: String) {
        store.modifyValue(
            userId,
            "com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP",
            SelectedFilterRemover(chainId, identifier)
        ).subscribe(errorLoggingObserver())
    }

    override fun saveSelectedFilters(userId: String, chainId: String, identifier: String, filters: List<Section>) {
        saveFilters(
            userId, "com.caltano.feature.products.data.PRODUCT_SELECTED_FILTERS_MAP", chainId, identifier, filters
        )
    }

    /**
     * The sort request has its own key, separate from both filter maps.
     */
    override fun clearSortRequest(userId: String) {
        removeSessionValue(store, userId, "com.caltano.feature.products.data.PRODUCT_FILTER_SORT_REQUEST")
    }

    /**
     * Only the identifier string is stored as the sort request value.
     */
    override fun saveSortRequest(userId: String, identifier: String) {
        upsertSessionValue(store, userId, "com.caltano.feature.products.data.PRODUCT_FILTER_SORT_REQUEST", identifier)
    }

    /**
     * Stores [filters] under [key], grouped by chain and then by identifier.
     */
    fun saveFilters(userId: String, key: String, chainId: String, identifier: String, filters: List<Section>) {
        // Merges without losing other entries: e.g. {c1: {a: X}} saved with c1, b, Y becomes {c1:
        // {a: X, b: Y}}, a new chain c2 adds {c2: {b: Y}}, and a null map starts as {c1: {b: Y}}.
        store.modifyValue(userId, key) { filtersMap: Map<String, Map<String, List<Section>>>? ->
            filtersMap?.let { map ->
                val chainFilters = map[chainId]?.plus(Pair(identifier, filters))
                    ?: mapOf(Pair(identifier, filters))
                // Adding the pair replaces any existing entry for chainId with the merged inner
                // map and leaves other chains untouched.
                map + Pair(chainId, chainFilters)
            } ?: mapOf(Pair(chainId, mapOf(Pair(identifier, filters))))
        }.subscribe(errorLoggingObserver())
    }
}
