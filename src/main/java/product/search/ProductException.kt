/*
 * An exception type that carries no message and no cause.
 */
package product.search

class ProductException : Exception() {}
