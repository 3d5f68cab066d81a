package session

import analytics.hooks.SessionContextSource
import io.reactivex.Maybe
import io.reactivex.Single
import logging.Logger2

/**
 * The value stored under key, or null when the context has none.
 */
fun UserSessionContext.readValue(key: String): Any? = getValue(key)

/**
 * A copy of the context with key set to value; a missing context (null) starts from EMPTY.
 */
fun UserSessionContext?.withValue(key: String, value: Any?): UserSessionContext =
    UserSessionContext((this ?: UserSessionContext.EMPTY).context + (key to value))

/**
 * Reads the user's context and maps it with reader, e.g. to one typed value with its default.
 */
fun <T : Any> SessionContextSource.readValue(userId: String, reader: (UserSessionContext) -> T): Single<T> =
    getValue(userId).map { reader(it) }

/**
 * Stores value under key for the user without waiting: the write runs when called, nothing tells
 * the caller when it is done, and a failed write is only logged.
 */
fun SessionContextSource.putValue(userId: String, key: String, value: Any?) {
    upsertValue(userId, key, value).subscribe({}, { Logger2.e(it, mapOf("key" to key)) })
}

/**
 * The value selectorFactory picks from the user's context; fails with NoSuchElementException when
 * it picks none.
 */
fun <T : Any> SessionContextSource.fetchSelected(
    userId: String,
    selectorFactory: (UserSessionContext) -> T?,
): Single<T> = getValue(userId).flatMapMaybe { context ->
    selectorFactory(context)?.let { Maybe.just(it) } ?: Maybe.empty()
}.toSingle()
