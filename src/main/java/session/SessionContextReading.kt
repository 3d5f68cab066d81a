package session

import analytics.hooks.SessionContextSource
import io.reactivex.Single

/**
 * Reads the user's context and maps it with reader. RxJava emits no null: a reader returning null
 * fails the single with a NullPointerException.
 */
fun <T> SessionContextSource.getValue(userId: String, reader: (UserSessionContext) -> T): Single<T> =
    getValue(userId).map { reader(it) }
