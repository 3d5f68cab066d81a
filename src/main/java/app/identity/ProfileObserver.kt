/*
 * Listens for favorite-store changes and asks the background updater to sync each known user's
 * profile with the new store number. Each call to startObserving adds another subscription, and
 * none is disposed here, so calling it twice sends every sync twice.
 */
package app.identity

import session.Keyed
import app.rx.DefaultSubscriber
import app.store.FavoriteStoreRepository
import com.caltano.feature.identity.data.BackgroundProfileUpdater
import io.reactivex.Completable

class ProfileObserver(
    val profileRepository: FavoriteStoreRepository,
    val updater: BackgroundProfileUpdater,
    val errorReporter: Keyed
) : ProfileObserverContract {

    override fun startObserving() {
        profileRepository.observeStoreChanges()
            .filter { it is FavoriteStoreRepository.FavoriteStoreIdChange }
            .filter { (it as FavoriteStoreRepository.FavoriteStoreIdChange).userId != "unknown" }
            .map { it as FavoriteStoreRepository.FavoriteStoreIdChange }
            .flatMapCompletable { change ->
                // The store number goes as the home store; the other profile fields stay unchanged.
                Completable.fromAction {
                    updater.requestProfileSync(
                        errorReporter.getKey(), change.userId, change.current.number.toString(),
                        null, null, null, null, null
                    )
                }
            }
            .doOnError { }
            .subscribe(DefaultSubscriber.create())
    }
}
