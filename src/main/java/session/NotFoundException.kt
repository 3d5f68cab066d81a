/*
 * Data source exception for a missing entry, such as an unknown user.
 */
package session

open class NotFoundException(message: String, cause: Throwable? = null) : DataSourceException(message, cause)
