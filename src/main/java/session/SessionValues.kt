package session

import analytics.hooks.SessionContextSource
import io.reactivex.Single
import logging.Logger2

/**
 * Stores value under key in the user's session context without waiting; a failed write is only
 * logged.
 */
fun upsertSessionValue(source: SessionContextSource, userId: String, key: String, value: Any?) {
    source.putValue(userId, key, value)
}

/**
 * The value stored under key in the user's session context; fails with NoSuchElementException when
 * none is stored.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> getSessionValue(source: SessionContextSource, userId: String, key: String): Single<T> =
    source.fetchSelected(userId) { it.getValue(key) as T? }

/**
 * Removes key from the user's session context without waiting; a failed removal is only logged.
 */
fun removeSessionValue(source: SessionContextSource, userId: String, key: String) {
    source.removeValue(userId, key).subscribe({}, { Logger2.e(it, mapOf("key" to key)) })
}
