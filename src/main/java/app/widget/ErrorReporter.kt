package app.widget

import logging.Logger2

/**
 * Reports an error that ends a piece of work, with what was being done as its context and any
 * further attributes.
 */
object ErrorReporter {

    fun report(error: Throwable, context: String, vararg attributes: Pair<String, String>) {
        Logger2.logException(error, mapOf("context" to context) + attributes)
    }
}
