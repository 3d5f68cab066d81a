/*
 * Describes a product detail update for a chain, user and optional store.
 */
package product.search

import app.product.HeroSection

interface ProductUpdate {
  val chainId: String
  val userId: String
  val storeId: Int?
  val productDetailResult: HeroSection
}
