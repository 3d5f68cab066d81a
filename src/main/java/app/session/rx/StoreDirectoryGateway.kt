/*
 * Joins the store directory and store search APIs and adds a call that records a favorite store
 * with its search text.
 */
package app.session.rx

import app.session.rx.StoreDirectoryContract.StoreDirectoryApi
import app.session.rx.StoreSearchContract.StoreSearchRepository

interface StoreDirectoryGateway : StoreDirectoryApi, StoreSearchRepository {

    fun setFavoriteStore(storeId: String, searchContext: String)

    companion object {
        const val DEFAULT_RESULT = 0
    }
}
