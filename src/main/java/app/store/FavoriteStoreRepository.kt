/*
 * Declares storage of a user's favorite store. An update returns a Completable, changes arrive as
 * an Observable of StoreIdChange values, and loadStore returns the current favorite.
 */
package app.store

import app.store2.StoreSummary
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface FavoriteStoreRepository {

    /**
     * Being sealed, the class limits its subtypes to this module and package. userId() is the one
     * value every change exposes.
     */
    sealed class StoreIdChange {
        abstract fun userId(): String
    }

    /**
     * previous defaults to null; current is always required.
     */
    data class FavoriteStoreIdChange(
        val userId: String,
        val chainId: String,
        val previous: StoreSummary? = null,
        val current: StoreSummary
    ) : StoreIdChange() {
        override fun userId(): String = userId
    }

    fun updateFavoriteStore(userId: String, chainId: String, store: StoreSummary): Completable

    fun observeStoreChanges(): Observable<StoreIdChange>

    /**
     * Fails when the user has no favorite store (an Rx Single cannot emit null).
     */
    fun loadStore(userId: String): Single<StoreSummary>
}
