/*
 * Describes a history entry matched by a lookup, with the positions where matches start.
 */
package product.search

interface SearchHistoryMatch {
  val lookup: String
  val matchedQuery: String
  val matchStartIndices: List<Int>

  companion object {
    const val version: Int = 0
  }
}
