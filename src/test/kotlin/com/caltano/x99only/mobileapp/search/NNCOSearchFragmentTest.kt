package com.caltano.x99only.mobileapp.search

import analytics.hooks.SessionSource
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.network2.ServiceFactory
import app.session3.SessionManager
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.moshi.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.net.identityService
import com.caltano.x99only.mobileapp.App
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.ui.price.SearchHistoryItemView
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.idle
import testsupport.shownTexts
import testsupport.views
import testsupport.hostFragment

/**
 * Product search in the started app (App's Koin and the injector it registers for the search screen), for a
 * signed-in shopper who chose store 12, against the stand-in's products.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NNCOSearchFragmentTest {
    @get:Rule
    val program = ProgramStart()

    private fun NNCOSearchFragment.texts(): List<String> = shownTexts(requireView())

    /** Signs Alex (the stand-in's user) in and keeps their store, as the product details test does. */
    private fun signInShopperWithStore() {
        val koin = GlobalContext.get()
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        val token = koin.get<ServiceFactory>().identityService(baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(baseUrl, token).blockingAwait()
        koin.get<SessionSource>().storeKeys("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", setOf("shopper")).blockingAwait()
        koin.get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true,
            "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).awaitOnMainLooper()
        koin.get<FavoriteStoreRepository>()
            .updateFavoriteStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
    }

    @Test
    fun `searching a term shows the matching product`() {
        signInShopperWithStore()
        val search = hostFragment(NNCOSearchFragment())
        // Without a term the screen shows all products as cards.
        repeat(75) { if ("Bananas" !in search.texts()) idle(200) }
        assertTrue(search.texts().toString(), "Bananas" in search.texts())
        val query = views(search.requireView()).filterIsInstance<EditText>().single()
        query.setText("cheddar")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(75) { if ("Sharp Cheddar" !in search.texts()) idle(200) }
        assertTrue(search.texts().toString(), "Sharp Cheddar" in search.texts())
        assertTrue(search.texts().toString(), "Bananas" !in search.texts())
    }

    @Test
    fun `searched terms are kept in the history, which shows the matching ones, deletes a term and clears`() {
        signInShopperWithStore()
        val search = hostFragment(NNCOSearchFragment())
        repeat(75) { if ("Bananas" !in search.texts()) idle(200) }
        val query = views(search.requireView()).filterIsInstance<EditText>().single()
        fun searchFor(term: String) {
            query.setText(term)
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idle(1500)
        }
        fun history() = views(search.requireView()).filterIsInstance<SearchHistoryItemView>().filter { it.isShown }
            .map { it.titleText.text.toString() }
        searchFor("cheddar")
        // A term without products shows the history in place of the list.
        searchFor("durian")
        // Typing shows the kept terms that hold what is typed; under two letters, every kept term.
        query.setText("ch")
        repeat(25) { if ("cheddar" !in history()) idle(200) }
        assertEquals(listOf("cheddar"), history())
        query.setText("e")
        idle(1000)
        assertEquals(setOf("cheddar", "durian"), history().toSet())

        views(search.requireView()).filterIsInstance<SearchHistoryItemView>().first { it.titleText.text.toString() == "cheddar" }
            .deleteButton.performClick()
        idle(1000)
        assertEquals(listOf("durian"), history())

        views(search.requireView()).first { it.id == R.id.swiftly_products_search_history_clear_button }.performClick()
        idle(1000)
        assertEquals(emptyList<String>(), history())
    }
}
