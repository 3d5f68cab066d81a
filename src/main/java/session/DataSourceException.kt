/*
 * Open exception needing a message; NotFoundException and StorageException extend it.
 */
package session

open class DataSourceException(message: String, cause: Throwable? = null) : Exception(message, cause)
