package rxextensions

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The first item of the list the Single gives, or an empty completion when the list is empty.
 */
fun <T> Single<List<T>>.completeMaybe(): Observable<T> =
    flatMapMaybe { items -> if (items.isEmpty()) Maybe.empty() else Maybe.just(items.first()) }
        .toObservable()
