package app.core

import session.DataSourceException

/**
 * A stored store entry is missing one of its fields or cannot be read.
 */
class StoreDataException(message: String, cause: Throwable? = null) : DataSourceException(message, cause)
