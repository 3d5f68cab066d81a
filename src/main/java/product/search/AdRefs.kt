/*
 * Exposes an ad's identifier and its reference string.
 */
package product.search

interface AdRefs {
  val adId: String
  val adRef: String
}
