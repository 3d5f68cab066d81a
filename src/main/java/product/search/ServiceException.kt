/*
 * An exception type that requires both a message and a cause.
 */
package product.search

class ServiceException(message: String, cause: Throwable) : Exception(message, cause) {}
