package app.store

import app.store2.StoreSummary
import uk.b_2
import uk.n_2
import uk.w_2

interface FavoriteStoreRepository {

    /**
     * Every change reports the user it belongs to, so observers can filter by user.
     */
    sealed class StoreIdChange {
        abstract fun userId(): String
    }

    /**
     * previous stays null when there was no earlier favorite for this chain.
     */
    data class FavoriteStoreIdChange(
        val userId: String,
        val chainId: String,
        val previous: StoreSummary? = null,
        val current: StoreSummary
    ) : StoreIdChange() {
        override fun userId(): String = userId
    }

    fun updateFavoriteStore(userId: String, chainId: String, store: StoreSummary): b_2

    fun observeStoreChanges(): n_2<StoreIdChange>

    /**
     * May emit null when the user has no favorite store.
     */
    fun loadStore(userId: String): w_2<StoreSummary?>
}
