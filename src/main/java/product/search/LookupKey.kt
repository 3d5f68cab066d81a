/*
 * Sealed base for lookup keys, each subclass supplying one string value.
 */
package product.search

sealed class LookupKey {
  abstract val value: String
}
