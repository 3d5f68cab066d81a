/*
 * Marks a cached product hero section with its UTC cache time and a version.
 */
package product.search

import app.product.HeroSection

interface CachedProductDetailResult : HeroSection {
  val cacheDateUtc: Long
  companion object {
    const val version: Int = 0
  }
}
