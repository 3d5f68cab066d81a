/*
 * Data class holding one product update, listing userId before chainId.
 */
package product.search

import app.product.HeroSection

data class ProductUpdateImpl(
  override val userId: String,
  override val chainId: String,
  override val storeId: Int?,
  override val productDetailResult: HeroSection
) : ProductUpdate
