/*
 * Exercises MainActivity's toolbar, store selector and bottom bar in the whole program under
 * Robolectric, mostly after skippedToHome goes past the welcome screen without an account. The
 * rule's data delays the answer to the empty-term search by 1.5 s, and the second test relies on
 * that delay: a submitted term must keep its results after the late empty-term answer arrives.
 * Tests poll with idle until expected text shows. They call drawTwice on the toolbar layout before
 * checking which toolbar views are shown.
 */
package com.caltano.x99only.mobileapp.main

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.caltano.x99only.mobileapp.App
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import app.products.ProductFilterSortSink
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import org.koin.core.context.GlobalContext
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.drawTwice
import testsupport.idle
import testsupport.startPastWelcome
import testsupport.shownTexts
import testsupport.views
import testsupport.standInDataWith

/**
 * MainActivity's toolbar in the started program, after going on without an account. The stand-in answers the search for
 * no term 1.5 s late, as a slow network may.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ToolbarTest {
    /**
     * The "slowSearches" entry maps a search term to a delay; the empty key stands for no term,
     * delayed 1.5 s.
     */
    @get:Rule
    val start = ProgramStart(standInDataWith { it.replaceFirst("{", "{\"slowSearches\": {\"\": 1.5},") })

    private fun skippedToHome(): MainActivity {
        val activity = startPastWelcome()
        return activity
    }

    @Test
    fun `the products tab's toolbar search box opens product search, which shows the results of the term submitted there`() {
        val activity = skippedToHome()
        val search = activity.binding.mainToolbar.toolbarSearch
        // Home's toolbar shows its title; the Products tab's shows the search box in its place.
        assertTrue(activity.binding.mainToolbar.toolbarTitle.isShown && !search.isShown)
        // Taps the Products destination by its id in the bottom bar.
        activity.findViewById<View>(R.id.nncoProductMenuFragment).performClick()
        idle(1000)
        drawTwice(activity.binding.mainToolbar.toolbarConstraintLayout)
        assertTrue(search.isShown && !activity.binding.mainToolbar.toolbarTitle.isShown)
        search.performClick()
        idle()
        // Tapping the search box must navigate to the search destination.
        assertEquals(R.id.nncoSearchFragment, activity.navController().currentDestination?.id)
        // Back shows on search, though the toolbar has changed its state since.
        drawTwice(activity.binding.mainToolbar.toolbarConstraintLayout)
        assertTrue(activity.binding.mainToolbar.backButton.isShown)
        val root = activity.window.decorView
        // Without a term the screen shows all products.
        repeat(75) { if ("Bananas" !in shownTexts(root)) idle(200) }
        // Waits at most 75 × 200 ms, 15 s, before asserting that the unfiltered list shows.
        assertTrue(shownTexts(root).toString(), "Bananas" in shownTexts(root))
        // The search's recommendation (the stand-in's ad for product searches) shows over the results.
        assertTrue(views(root).any { it.isShown && it.contentDescription == "Fresh from the bakery" })

        search.setText("cheddar")
        // Submits the term as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(75) { if ("Sharp Cheddar" !in shownTexts(root)) idle(200) }
        val shown = shownTexts(root)
        // Bananas must be gone, so the term's results replace the full list rather than adding to
        // it.
        assertTrue(shown.toString(), "Sharp Cheddar" in shown && "Bananas" !in shown)
    }

    @Test
    fun `a term submitted in the products tab's search box keeps its results when the search for no term is answered later`() {
        val activity = skippedToHome()
        activity.findViewById<View>(R.id.nncoProductMenuFragment).performClick()
        idle(1000)
        // The app's answers to the search for no term that opening search starts (the stand-in's comes 1.5 s late).
        val noTermAnswers = GlobalContext.get().get<ProductFilterSortSink>().updates
            .filter { it.finished && it.contextualData["com.caltano.feature.products.data.EXTRA_PRODUCT_SEARCH_QUERY"] == "" }.test()
        val search = activity.binding.mainToolbar.toolbarSearch
        search.setText("carrot")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val root = activity.window.decorView
        // Waits until the delayed empty-term answer has arrived and the carrot results show, so
        // the check below sees the screen after the late answer.
        repeat(75) { if (noTermAnswers.valueCount() == 0 || "Carrots" !in shownTexts(root)) idle(200) }
        idle()
        val shown = shownTexts(root)
        // "1 product" and the absent Bananas show that the late empty-term answer did not
        // overwrite the carrot results.
        assertTrue(shown.toString(), "1 product" in shown && "Carrots" in shown && "Bananas" !in shown)
    }

    @Test
    fun `the store selector shows the user's store and opens store search around it`() {
        val activity = skippedToHome()
        val selector = activity.binding.mainStoreSelector
        assertTrue(selector.isShown)
        // The user picks store 12 (as the store details screen's "make it my store" does).
        GlobalContext.get().get<FavoriteStoreRepository>()
            .updateFavoriteStore("anonymous", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
        // Polls at most 25 × 200 ms, 5 s, for the selector to show the new store's address.
        repeat(25) { if ("1200 N Clark St" !in shownTexts(selector)) idle(200) }
        assertTrue(shownTexts(selector).toString(), "1200 N Clark St" in shownTexts(selector))

        selector.getChildAt(0).performClick()
        idle(1000)
        val destination = activity.navController().currentBackStackEntry!!
        assertEquals(R.id.nncoStoreSearchFragment, destination.destination.id)
        // Store search receives the chosen store's "12" as its "id" argument.
        assertEquals("12", destination.arguments?.getString("id"))
    }

    @Test
    fun `the bar's items change tabs while the store locator shows`() {
        val activity = skippedToHome()
        val bar = activity.binding.mainBottomNavigation
        // Setting selectedItemId switches tabs as a tap on the item would.
        bar.selectedItemId = R.id.nncoProductMenuFragment
        idle()
        activity.binding.mainStoreSelector.getChildAt(0).performClick()
        idle(1000)
        assertEquals(R.id.nncoStoreSearchFragment, activity.navController().currentDestination?.id)
        // From store search, each bar item must reach its own destination, including Products,
        // which was already selected before the store search opened.
        for (item in listOf(R.id.nncoHomeFragment, R.id.nncoProductMenuFragment)) {
            bar.selectedItemId = item
            idle()
            assertEquals(item, activity.navController().currentDestination?.id)
        }
    }

    @Test
    fun `the toolbar's Skip asks first, then goes on without an account`() {
        // Builds the activity directly, without going past the welcome screen, so Skip is tapped
        // from the program's first screen.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.binding.mainToolbar.toolbarSkip.performClick()
        idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation must appear before any navigation happens.
        assertEquals("Continue without an account?", prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        // Only after the positive button does navigation reach home.
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)
    }
}
