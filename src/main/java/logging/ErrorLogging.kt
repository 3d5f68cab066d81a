package logging

/**
 * Logs error with the context it happened in.
 */
fun logError(error: Throwable, context: String) = Logger2.logError(error, mapOf("context" to context))
