/*
 * Extends a ProductCatalog with a request id, optional query and optional store number.
 */
package product.search

import app.product.ProductCatalog

interface ProductSearchResultWrapper : ProductCatalog {
  val requestId: String
  val query: String?

  val storeNumber: Int?
}
