/*
 * Turns a session paired with a context update into the stored search result, by looking up the
 * key for the session's chain in the update's current values.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import app.products.ProductSearchResultStoreImpl
import io.reactivex.functions.Function
import product.search.ProductSearchResultWrapper
import session.SessionInfo
import session.UserSessionContext

/**
 * Reads the search result stored for the session's chain from the updated context.
 */
class SearchResultMapper(private val store: ProductSearchResultStoreImpl) :
    Function<Pair<SessionInfo, UserSessionContext.UserSessionUpdate>, ProductSearchResultWrapper> {
    override fun apply(pair: Pair<SessionInfo, UserSessionContext.UserSessionUpdate>): ProductSearchResultWrapper {
        val (session, update) = pair
        // The cast throws if the stored value is not a ProductSearchResultWrapper, including when
        // it is null.
        return update.current.getValue(store.searchResultKey(session.chainId)) as ProductSearchResultWrapper
    }
}
