package app.taxonomy2

import app.network2.ServiceFactory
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

    /**
     * The taxonomy GraphQL service for [baseUrl], with the factory's default timeouts.
     */
    internal fun createApi(serviceFactory: ServiceFactory, baseUrl: String): TaxonomyApi =
        serviceFactory.create2(TaxonomyApi::class.java, baseUrl, null, null)
}
