/*
 * Reactive contract for session state: reading it once, observing it as a stream, storing key sets
 * per user and toggling anonymous mode.
 */
package analytics.hooks

import session.SessionInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface SessionSource {

    fun observeSessionState(): Single<SessionInfo>

    fun storeKeys(userId: String, keys: Set<String>): Completable

    fun eventObservable(): Observable<SessionInfo>

    fun updateAnonymousMode(anonymousMode: Boolean): Completable
}
