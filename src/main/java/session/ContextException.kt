/*
 * Open exception type whose message and cause both default to null.
 */
package session

open class ContextException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
