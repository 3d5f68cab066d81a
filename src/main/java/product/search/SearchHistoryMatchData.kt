/*
 * Plain data holder implementing SearchHistoryMatch.
 */
package product.search

data class SearchHistoryMatchData(
  override val lookup: String,
  override val matchedQuery: String,
  override val matchStartIndices: List<Int>
) : SearchHistoryMatch
