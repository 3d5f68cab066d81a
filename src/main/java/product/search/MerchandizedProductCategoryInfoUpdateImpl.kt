/*
 * Data class holding one category update; its constructor lists userId before chainId.
 */
package product.search

import app.product.Catalog

data class MerchandizedProductCategoryInfoUpdateImpl(
  override val userId: String,
  override val chainId: String,
  override val taxonomyNodeId: String,
  override val info: Catalog
) : MerchandizedProductCategoryInfoUpdate
