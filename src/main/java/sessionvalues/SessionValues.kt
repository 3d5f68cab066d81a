package sessionvalues

import session.UserSessionContext

/**
 * Reads the value stored under key as a T; null when the context holds nothing under key.
 */
@Suppress("UNCHECKED_CAST")
fun <T> UserSessionContext.getValue(key: String): T? = getValue(key) as T?
