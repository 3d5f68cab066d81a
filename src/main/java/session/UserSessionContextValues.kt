package session

/**
 * The value stored under key, or null when the context has none.
 */
fun UserSessionContext.readValue(key: String): Any? = getValue(key)

/**
 * A copy of the context with key set to value; a missing context (null) starts from EMPTY.
 */
fun UserSessionContext?.withValue(key: String, value: Any?): UserSessionContext =
    UserSessionContext((this ?: UserSessionContext.EMPTY).context + (key to value))
