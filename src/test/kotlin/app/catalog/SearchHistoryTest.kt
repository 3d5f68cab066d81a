/*
 * Builds the history store through a Koin container that binds it as ProductsStore. The test then
 * walks it as follows: clearCacheFor adds a term, fetchTaxonomyNodes lists a user's terms filtered
 * by search, refreshProducts deletes one term, and clearProductCache deletes all of a user's
 * terms.
 */
package app.catalog

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.SearchHistoryProvider
import app.products.ProductsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Product search's history, kept per user in prefs by the store the app's Koin definition builds. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {
    private val history = koinApplication {
        modules(module {
            single<Context> { ApplicationProvider.getApplicationContext() }
            single { SearchHistoryProvider(this, it) as ProductsStore }
        })
    }.koin.get<ProductsStore>()

    private fun terms(user: String, search: String = "") =
        history.fetchTaxonomyNodes(user, search).blockingGet().map { it.matchedQuery }

    private fun add(user: String, term: String) {
        history.clearCacheFor(user, term).blockingAwait()
        // The pause gives each entry a distinct millisecond stamp, so the newest-first order is
        // fixed.
        Thread.sleep(5) // each entry is stamped with the time it was added, in milliseconds
    }

    @Test
    fun termsComeNewestFirstPerUserAndCanBeDeletedOrCleared() {
        add("u1", "milk")
        add("u1", "eggs")
        add("u1", "oat milk")
        // u11 starts with u1, so its term checks that users are matched whole, not by prefix.
        add("u11", "bread")
        assertEquals(listOf("oat milk", "eggs", "milk"), terms("u1"))
        // The search matches case-insensitively inside terms and keeps newest-first order.
        assertEquals(listOf("oat milk", "milk"), terms("u1", "MILK"))

        history.refreshProducts("u1", "eggs").blockingAwait()
        assertEquals(listOf("oat milk", "milk"), terms("u1"))

        history.clearProductCache("u1").blockingAwait()
        assertEquals(emptyList<String>(), terms("u1"))
        assertEquals(listOf("bread"), terms("u11"))
    }
}
