/*
 * Adds a cache timestamp and a version constant to a Catalog.
 */
package product.search

import app.product.Catalog

interface CachedProductInfo : Catalog {
  val cacheDateUtc: Long
  companion object {
    const val version: Int = 0
  }
}
