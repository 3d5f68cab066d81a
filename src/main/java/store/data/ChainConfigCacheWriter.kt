package store.data

import model.ChainConfiguration

import io.reactivex.functions.Consumer

import rxsupport.Observers

// Stores a freshly fetched chain configuration in the repository's cache.
class ChainConfigCacheWriter(
    private val repository: ChainConfigRepository,
    private val chainId: String,
) : Consumer<ChainConfiguration> {

    override fun accept(t: ChainConfiguration) {
        // The save is fire-and-forget: its errors are only logged, so a failed cache write never
        // fails the value already passed downstream.
        repository.cache.save(chainId, t).subscribe(Observers.logErrors(null, 1))
    }
}
