package logging

/**
 * Logs an error the flow cannot recover from, with its context attributes, to the error log.
 */
fun Throwable.logAsUnrecoverable(attributes: Map<String, Any?>? = null) {
    Logger2.logError(this, attributes)
}
