package logging

/** Reports a problem that is not an exception, with attributes for diagnosis (logged as a warning). */
fun reportError(message: String, attributes: Map<String, Any?>? = null) = logError(message, attributes)
