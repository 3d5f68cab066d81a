package storage

import keyvalue.get
import session.UserSessionContext

/**
 * The value stored under key, or defaultValue when the context has none. A stored value of another
 * type than defaultValue's fails the cast where it is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> UserSessionContext.valueOrDefault(key: String, defaultValue: T): T? =
    get(key, defaultValue) as T?
