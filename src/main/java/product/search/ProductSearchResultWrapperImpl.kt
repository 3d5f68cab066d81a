/*
 * Forwards every ProductCatalog member to searchResult, adding request details and an optional
 * mixAndMatchId.
 */
package product.search

import app.product.ProductCatalog

data class ProductSearchResultWrapperImpl(
  override val requestId: String,
  override val query: String?,
  val mixAndMatchId: String?,
  val searchResult: ProductCatalog,
  override val storeNumber: Int?
) : ProductCatalog by searchResult, ProductSearchResultWrapper
