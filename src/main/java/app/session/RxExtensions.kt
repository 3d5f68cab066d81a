@file:JvmName("RxExtensions")

package app.session

import session.SessionState

/**
 * The extra stored under key in the event's contextual data, or null when there is none. A value
 * of another type than the caller expects fails with ClassCastException where it is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> SessionState.getExtra(key: String): T? = contextualData[key] as T?

/**
 * Like getExtra, but a missing extra gives defaultValue.
 */
fun <T> SessionState.getExtra(key: String, defaultValue: T): T = getExtra<T>(key) ?: defaultValue

fun SessionState.getStringExtra(key: String): String? = contextualData[key] as? String
