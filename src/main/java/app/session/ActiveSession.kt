package app.session

import io.reactivex.Observable
import io.reactivex.Single
import session.SessionInfo

/**
 * Pairs each value with the session current when it arrives (sessionObservable is read again for
 * every value), so a filter can keep only the values of the active shopper.
 */
fun <T : Any> Observable<T>.trackForActiveSession(sessionObservable: Single<SessionInfo>): Observable<Pair<SessionInfo, T>> =
    flatMapSingle { value -> sessionObservable.map { session -> session to value } }
