/*
 * Builds NearbyStoreRepository over Retrofit services bound to the backend URL, using a Moshi that
 * holds the store adapters plus the time, BigDecimal and day-of-week adapters. One test checks the
 * order of a nearby search and one store's details. The other checks that an unknown store number
 * fails with a GraphqlErrorException as the cause.
 */
package store.data

import app.graphql.GraphqlErrorException
import app.json.adapters.OffsetDateTimeAdapter
import app.moshi.adapters.BigDecimalAdapter
import app.moshi.adapters.DayOfWeekAdapter
import app.moshi.adapters.GraphqlStoreAdapterFactory
import app.moshi.adapters.LocalTimeAdapter
import app.store2.LatLong
import com.squareup.moshi.Moshi
import graphql.adapters.GraphqlAdapterFactory
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.Keyed
import testsupport.BackendStandIn
import testsupport.standInServices

/** The store locator's queries through the app's Retrofit client and Moshi adapters, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NearbyStoresTest {
    @get:Rule
    val backend = BackendStandIn()

    /**
     * Built afresh on every call, so each use gets its own Moshi and services.
     */
    private fun repository(): NearbyStoreRepository {
        // The store part of the app's Moshi (app/di/MoshiDefinition.kt).
        val moshi = Moshi.Builder().add(GraphqlStoreAdapterFactory).add(LocalTime::class.java, LocalTimeAdapter.nullSafe())
            .add(BigDecimal::class.java, BigDecimalAdapter.nullSafe()).add(DayOfWeek::class.java, DayOfWeekAdapter.nullSafe())
            .add(OffsetDateTime::class.java, OffsetDateTimeAdapter.nullSafe())
            .add(GraphqlAdapterFactory).build()
        // The Keyed returns the backend's base URL as its key.
        return NearbyStoreRepository(object : Keyed { override fun getKey() = backend.baseUrl }, standInServices(backend.baseUrl, moshi).get())
    }

    @Test
    fun nearbyStoresComeNearestFirstAndStoreByNumberHasItsDetails() {
        // toList gathers every emitted marker before blockingGet returns.
        val markers = repository().observeChains("1", LatLong(41.9036, -87.6313), LatLong(41.9036, -87.6313), 10, 0, null).toList().blockingGet()
        assertEquals(listOf(12, 7, 31, 45), markers.map { it.store.storeNumber })
        val distances = markers.map { it.distance!! }
        // The list equals its sorted copy only if the distances never decrease, that is nearest
        // first; the !! fails the test on a missing distance.
        assertEquals(distances.sorted(), distances)

        val store = repository().loadChainFocus("1", 31, null).blockingGet()
        assertEquals(listOf("31", "Chicago", "60657"), listOf(store.storeId, store.city, store.zipCode))
    }

    @Test
    fun anUnknownStoreEndsInTheBackendsError() {
        val error = runCatching { repository().loadChainFocus("1", 999, null).blockingGet() }.exceptionOrNull()
        // The GraphQL error arrives wrapped, as the cause of the thrown exception rather than the
        // exception itself.
        assertTrue(error.toString(), error?.cause is GraphqlErrorException)
    }
}
