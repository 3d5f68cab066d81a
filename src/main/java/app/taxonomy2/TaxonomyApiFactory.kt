package app.taxonomy2

import java.time.OffsetDateTime

/**
 * Time helpers of the taxonomy and search-history stores.
 */
object TaxonomyApiFactory {
    /**
     * The stored form of a time: its epoch milliseconds, which the search history reads back as a
     * Long (SplitValueReference) and sorts by (TimestampComparator).
     */
    @JvmStatic
    fun formatTimestamp(time: OffsetDateTime): String = time.toInstant().toEpochMilli().toString()
}
