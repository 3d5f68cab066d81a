package store.data

import app.store2.StoreSearchResults as ChainConfiguration

import io.reactivex.functions.Consumer

import app.rx.loggingObserver

// Stores a freshly fetched chain configuration in the repository's cache.
class ChainConfigCacheWriter(
    private val repository: ChainConfigRepository,
    private val chainId: String,
) : Consumer<ChainConfiguration> {

    override fun accept(t: ChainConfiguration) {
        // The save is fire-and-forget: its errors are only logged, so a failed cache write never
        // fails the value already passed downstream.
        repository.cache.saveSession(chainId, t).subscribe(loggingObserver())
    }
}
