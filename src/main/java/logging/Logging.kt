package logging

/**
 * Shorthands for the developer log (Logger2) as free functions.
 */
fun i(message: String, payload: Map<String, Any?>? = null) = Logger2.logInfo(message, payload)

fun w(message: String, payload: Map<String, Any?>? = null) = Logger2.warn(message, payload)

fun Throwable.log(attributes: Map<String, Any?>? = null) = Logger2.logError(this, attributes)

/**
 * Logs an error that has no exception, such as an unexpected null, as a warning.
 */
fun logError(message: String, contextualData: Map<String, Any?>? = null) = Logger2.warn(message, contextualData)

fun logException(error: Throwable, contextualData: Map<String, Any?>? = null) = Logger2.logException(error, contextualData)

/**
 * The context says what was being done, e.g. "Onetime worker updating store"; it goes with the
 * other attributes under the key "context".
 */
fun logWithContext(error: Throwable, context: String, vararg attributes: Pair<String, Any?>) =
    Logger2.logError(error, mapOf("context" to context) + attributes)
