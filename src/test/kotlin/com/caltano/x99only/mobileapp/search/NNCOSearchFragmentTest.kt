/*
 * Drives the product search screen under Robolectric, from a hosted fragment or from the app's
 * start, and reads back what the screen shows. Each test signs in or starts past the welcome,
 * types into the query box and fires the keyboard's search action directly. Answers arrive off the
 * main thread, so tests poll the shown texts in bounded idle loops rather than waiting once. The
 * filter tests open the activity's filter dialog, expand one group, check chips, apply, and then
 * read the results' count line. JUnit makes a new instance per test, so each test gets its own
 * ProgramStart rule and no state is shared.
 */
package com.caltano.x99only.mobileapp.search

import analytics.hooks.SessionSource
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import com.caltano.x99only.mobileapp.main.MainActivity
import com.google.android.material.chip.Chip
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import app.ui.price.SearchHistoryItemView
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import app.products.ProductFilterSortSink
import testsupport.ProgramStart
import testsupport.click
import testsupport.awaitOnMainLooper
import testsupport.idle
import testsupport.startPastWelcome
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

    /**
     * Reads the fragment's current view on each call, so a polling loop sees fresh text;
     * requireView throws once the view is gone.
     */
    private fun NNCOSearchFragment.texts(): List<String> = shownTexts(requireView())

    /** Signs Alex (the stand-in's user) in and keeps their store, as the product details test does. */
    private fun signInShopperWithStore() {
        // The base URL is fetched first because the login and the stored token are both tied to
        // it.
        val koin = GlobalContext.get()
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        val token = koin.get<ServiceFactory>().identityService(baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(baseUrl, token).blockingAwait()
        // The same user id keys the session, the profile and the favorite store below, so all
        // three must match for the screen to find the store.
        koin.get<SessionSource>().storeKeys("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", setOf("shopper")).blockingAwait()
        // Awaited on the main looper rather than blocked on, since the profile source completes on
        // the main thread.
        koin.get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true,
            "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).awaitOnMainLooper()
        koin.get<FavoriteStoreRepository>()
            .updateFavoriteStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
    }

    @Test
    fun `searching a term shows the matching product`() {
        // Signing in comes before hosting, so the screen loads for a shopper who already has store
        // 12.
        signInShopperWithStore()
        val search = hostFragment(NNCOSearchFragment())
        // Without a term the screen shows all products as cards.
        repeat(75) { if ("Bananas" !in search.texts()) idle(200) }
        // The shown texts are the failure message, so a failed check prints what the screen
        // showed.
        assertTrue(search.texts().toString(), "Bananas" in search.texts())
        // single() fails if the screen has no query box or more than one.
        val query = views(search.requireView()).filterIsInstance<EditText>().single()
        query.setText("cheddar")
        // Calling onEditorAction runs the box's editor listener as the keyboard's search key
        // would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Up to 75 tries of 200 ms, about 15 seconds, before the assertion decides.
        repeat(75) { if ("Sharp Cheddar" !in search.texts()) idle(200) }
        assertTrue(search.texts().toString(), "Sharp Cheddar" in search.texts())
        // Bananas gone shows the results replace the full list rather than add to it.
        assertTrue(search.texts().toString(), "Bananas" !in search.texts())
    }

    @Test
    fun `searched terms are kept in the history, which shows the matching ones, deletes a term and clears`() {
        signInShopperWithStore()
        val search = hostFragment(NNCOSearchFragment())
        repeat(75) { if ("Bananas" !in search.texts()) idle(200) }
        val query = views(search.requireView()).filterIsInstance<EditText>().single()
        // Waits a fixed 1500 ms, because no single text marks that a search and its history update
        // have finished.
        fun searchFor(term: String) {
            query.setText(term)
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idle(1500)
        }
        // isShown leaves out rows whose container is hidden, so only terms the user can see count.
        fun history() = views(search.requireView()).filterIsInstance<SearchHistoryItemView>().filter { it.isShown }
            .map { it.titleText.text.toString() }
        searchFor("cheddar")
        // A term without products shows the history in place of the list.
        searchFor("durian")
        // Typing shows the kept terms that hold what is typed; under two letters, every kept term.
        query.setText("ch")
        // Of the two kept terms only "cheddar" contains "ch", so the filter must drop "durian".
        repeat(25) { if ("cheddar" !in history()) idle(200) }
        assertEquals(listOf("cheddar"), history())
        // One letter is under two, so every kept term shows; the set ignores their order.
        query.setText("e")
        idle(1000)
        assertEquals(setOf("cheddar", "durian"), history().toSet())

        // Deletes by the row's own button, found by its title, not by position.
        views(search.requireView()).filterIsInstance<SearchHistoryItemView>().first { it.titleText.text.toString() == "cheddar" }
            .deleteButton.performClick()
        idle(1000)
        assertEquals(listOf("durian"), history())

        // The clear button is found by id anywhere in the screen's view tree.
        views(search.requireView()).first { it.id == R.id.swiftly_products_search_history_clear_button }.performClick()
        idle(1000)
        assertEquals(emptyList<String>(), history())
    }

    /** From the program's start: goes on without an account, opens search from the toolbar and searches "meadow" there. */
    private fun searchedMeadowWithoutAccount(): MainActivity {
        val activity = startPastWelcome()
        // The toolbar's box is the search entry here, not a field inside the fragment.
        val toolbarSearch = activity.binding.mainToolbar.toolbarSearch
        toolbarSearch.performClick()
        val root = activity.window.decorView
        // "6 products" is the count before any term, which marks that search has opened and
        // loaded.
        repeat(75) { if ("6 products" !in shownTexts(root)) idle(200) }
        toolbarSearch.setText("meadow")
        toolbarSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(75) { if ("3 products" !in shownTexts(root)) idle(200) }
        assertTrue(shownTexts(root).toString(), listOf("3 products", "Whole Milk", "Greek Yogurt", "Sharp Cheddar").all { it in shownTexts(root) })
        return activity
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun `back from a result's details shows the results again`() {
        val activity = searchedMeadowWithoutAccount()
        // The products repository's answers to the searches sent from here on: a tap on a result sends one.
        val answers = GlobalContext.get().get<ProductFilterSortSink>().updates.filter { it.finished && it.syncType == 81002 }.test()
        val root = activity.window.decorView
        click(root, "Whole Milk")
        // The details show, and the tap's search is answered.
        repeat(75) { if ("Vitamin D whole milk, one gallon." !in shownTexts(root) || answers.valueCount() == 0) idle(200) }
        // Back goes through the activity's dispatcher, as the system back key does.
        activity.onBackPressedDispatcher.onBackPressed()
        // Waits for the navigation to land back on the search destination before reading texts.
        repeat(25) { if (activity.navController().currentDestination?.id != R.id.nncoSearchFragment) idle(200) }
        // One more idle lets the restored results finish drawing.
        idle()
        assertTrue(shownTexts(root).toString(), listOf("3 products", "Whole Milk", "Greek Yogurt", "Sharp Cheddar").all { it in shownTexts(root) })
    }

    /** Taps the results' filter button and gives the filter and sort sheet that opens. */
    private fun openFilterSheet(activity: MainActivity): View {
        views(activity.window.decorView).first { it.id == R.id.swiftly_products_filter_button }.performClick()
        // != true also keeps waiting while no dialog exists yet (null).
        repeat(25) { if (activity.filterDialog?.isShowing != true) idle(200) }
        // The !! throws if the polling ended without a dialog.
        return activity.filterDialog!!.window!!.decorView
    }

    /** Expands the sheet's group [name] and gives its chips. */
    private fun expand(sheet: View, name: String): List<Chip> {
        (views(sheet).first { it is TextView && it.text.toString() == name }.parent as View).performClick()
        idle()
        // Returns every chip in the sheet, not only this group's, so callers expand a single group
        // before reading them.
        return views(sheet).filterIsInstance<Chip>()
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun `the filter and sort sheet shows the search's filters and narrows the results to the checked one`() {
        val activity = searchedMeadowWithoutAccount()
        val sheet = openFilterSheet(activity)
        // The groups of the search's field facets, collapsed.
        assertTrue(shownTexts(sheet).toString(), listOf("Category", "Brand", "On Sale", "In Stock").all { it in shownTexts(sheet) })
        val chips = expand(sheet, "Category")
        assertEquals(listOf("dairy", "milk"), chips.map { it.text.toString() })
        // "dairy" narrows the three meadow results to one; the check below expects only Sharp
        // Cheddar.
        chips.first { it.text.toString() == "dairy" }.performClick()
        sheet.findViewById<View>(R.id.filterSortSeeResults).performClick()

        val root = activity.window.decorView
        repeat(75) { if ("1 product" !in shownTexts(root)) idle(200) }
        val shown = shownTexts(root)
        assertTrue(shown.toString(), "1 product" in shown && "Sharp Cheddar" in shown && "Whole Milk" !in shown && "Greek Yogurt" !in shown)
        // Applying the filter also closes the sheet.
        assertFalse(activity.filterDialog!!.isShowing)
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun `the sheet opens again with the applied filter checked, and Clear all brings back every result`() {
        val activity = searchedMeadowWithoutAccount()
        // A var, since the sheet is reopened and read again below.
        var sheet = openFilterSheet(activity)
        expand(sheet, "On Sale").first { it.text.toString() == "false" }.performClick()
        sheet.findViewById<View>(R.id.filterSortSeeResults).performClick()
        val root = activity.window.decorView
        repeat(75) { if ("1 product" !in shownTexts(root)) idle(200) }
        assertTrue(shownTexts(root).toString(), "Sharp Cheddar" in shownTexts(root))

        sheet = openFilterSheet(activity)
        val chips = expand(sheet, "On Sale")
        // The pairs show chip order ("false" first) and that only the applied value is checked.
        assertEquals(listOf("false" to true, "true" to false), chips.map { it.text.toString() to it.isChecked })
        // Clear all applies at once; the loop waits for the count of three to come back.
        sheet.findViewById<View>(R.id.bottomSheetClear).performClick()
        repeat(75) { if ("3 products" !in shownTexts(root)) idle(200) }
        assertTrue(shownTexts(root).toString(), listOf("3 products", "Whole Milk", "Greek Yogurt", "Sharp Cheddar").all { it in shownTexts(root) })
    }
}
