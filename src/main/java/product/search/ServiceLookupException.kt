/*
 * Wraps a cause in a message naming the key being looked up.
 */
package product.search

class ServiceLookupException(key: String, cause: Exception, flags: Int) :
  Exception("Service side exception looking up $key", cause) {}
