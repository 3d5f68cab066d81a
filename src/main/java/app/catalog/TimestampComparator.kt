package app.catalog

import app.image.graphql.DateRangeFormatter

/**
 * Compares two search results by their timestamps
 */
internal class TimestampComparator<T> : Comparator<Pair<Long, String>> {
    /**
     * Arguments are swapped so larger timestamps come first, newest search on top.
     */
    override fun compare(
        lhs: Pair<Long, String>,
        rhs: Pair<Long, String>
    ) = DateRangeFormatter.compare(rhs.first, lhs.first)
}
