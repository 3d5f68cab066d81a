package app.context

import session.UserSessionContext

/**
 * The value stored under key, or defaultValue when the context holds none there.
 */
@Suppress("UNCHECKED_CAST")
fun <T> UserSessionContext.getValueOrDefault(key: String, defaultValue: T): T =
    (getValue(key) as T?) ?: defaultValue
