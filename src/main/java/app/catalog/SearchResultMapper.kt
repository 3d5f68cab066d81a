package app.catalog

import product.search.SearchHistoryMatch

/**
 * Convert from timestamp and value to a search history match
 * @param currentSearch the current search text
 */
internal class SearchResultMapper(
    private val reference: ProfileStore,
    private val currentSearch: String
) : (Pair<Long, String>) -> SearchHistoryMatch? {
    override fun invoke(
        previous: Pair<Long, String>
    ): SearchHistoryMatch? {
        // May return null when the stored text does not match the current search.
        return reference.trackSearch(currentSearch, previous.second)
    }
}
