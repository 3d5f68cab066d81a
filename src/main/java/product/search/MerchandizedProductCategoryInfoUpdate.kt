/*
 * Describes a category catalog update for a chain, user and taxonomy node.
 */
package product.search

import app.product.Catalog

interface MerchandizedProductCategoryInfoUpdate {
  val chainId: String
  val userId: String
  val info: Catalog
  val taxonomyNodeId: String
}
