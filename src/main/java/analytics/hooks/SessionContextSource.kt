/*
 * Reactive contract for a user's session context. It covers reading the context, removing,
 * modifying and upserting keyed values per user, and observing updates as a stream.
 */
package analytics.hooks

import session.UserSessionContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface SessionContextSource {

    fun getValue(userId: String): Single<UserSessionContext>
    fun removeValue(userId: String, key: String): Completable
    fun userSessionContextUpdateObservable(): Observable<UserSessionContext.UserSessionUpdate>
    /**
     * The function receives T? so it can handle a key that has no current value.
     */
    fun <T> modifyValue(
        userId: String,
        key: String,
        modificationFunction: (T?) -> T
    ): Completable
    fun upsertValue(userId: String, key: String, value: Any?): Completable
}
