package session

/**
 * Marks a failure while storing or reading data.
 */
open class StorageException(message: String, cause: Throwable? = null) : DataSourceException(message, cause)
