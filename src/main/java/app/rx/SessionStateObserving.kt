package app.rx

import io.reactivex.Observable
import io.reactivex.Single
import session.SessionInfo

/**
 * Pairs each value with the session read at that moment, the session first: session is subscribed
 * anew per value.
 */
fun <T : Any> observeSessionState(observable: Observable<T>, session: Single<SessionInfo>): Observable<Pair<SessionInfo, T>> =
    observable.flatMapSingle { value -> session.map { it to value } }
