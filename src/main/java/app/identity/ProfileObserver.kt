package app.identity

import app.address.ErrorReporter
import app.rx.DefaultSubscriber
import app.store.FavoriteStoreRepository
import com.caltano.feature.identity.data.BackgroundProfileUpdater

class ProfileObserver(
    val profileRepository: FavoriteStoreRepository,
    val updater: BackgroundProfileUpdater,
    val errorReporter: ErrorReporter
) : ProfileObserverContract {

    /**
     * Pushes favorite store changes of signed-in users to the background profile updater.
     */
    override fun startObserving() {
        profileRepository.observeStoreChanges()
            .filter { it is FavoriteStoreRepository.FavoriteStoreIdChange }
            .filter { (it as FavoriteStoreRepository.FavoriteStoreIdChange).userId != "unknown" }
            .map { it as FavoriteStoreRepository.FavoriteStoreIdChange }
            .flatMapCompletable { change ->
                updater.updateFavoriteStore(change.userId, change.chainId, change.newStore)
            }
            .doOnError { }
            .subscribe(DefaultSubscriber.create())
    }
}
