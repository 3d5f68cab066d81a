package com.caltano.x99only.mobileapp.products

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.session3.SessionManager
import com.caltano.framework.ads.android.ui.ImageCarouselView
import com.google.android.material.chip.Chip
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import swiftly.data.UserFocus
import testsupport.BackendStandIn
import testsupport.ProgramStart
import testsupport.chooseStore12AndGoBack
import testsupport.click
import testsupport.drawTwice
import testsupport.idle
import testsupport.shownTexts
import testsupport.standInDataWith
import testsupport.startPastWelcome
import testsupport.views

/**
 * The products from the program's start, in the skipped session (no token, no store): a card on home opens the
 * product's details; the Products tab lists the category tree (pulled to refresh, from the backend), a category shows its hero ad, subcategories and
 * preview rows, a subcategory its products (which its filter and sort sheet narrows, kept when pulled to refresh), and a product its details,
 * loaded again when the shopper's store changes; home's subcategories open before the menu is loaded, and back leaves a category at once.
 * A tall screen, so the rows are laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class ProductsStartTest {
    @get:Rule
    val start = ProgramStart()

    private fun MainActivity.waitFor(vararg texts: String) {
        repeat(75) { if (!shownTexts(window.decorView).containsAll(texts.toList())) idle(200) }
        assertTrue(shownTexts(window.decorView).toString(), shownTexts(window.decorView).containsAll(texts.toList()))
    }

    /** Waits for the screen before to go: [text] is shown no more. */
    private fun MainActivity.waitGone(text: String) {
        repeat(25) { if (text in shownTexts(window.decorView)) idle(200) }
        assertFalse(shownTexts(window.decorView).toString(), text in shownTexts(window.decorView))
    }

    /** Taps the shown text view [text] as a user does: the nearest clickable view holding it. */
    private fun MainActivity.tap(text: String) {
        val view = views(window.decorView).first { it.isShown && (it as? TextView)?.text?.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    @Test
    fun `a product card on home opens the product's details`() {
        val activity = startPastWelcome()
        activity.waitFor("Bananas")

        click(activity.window.decorView, "Bananas")
        activity.waitFor("Ripe yellow bananas.")
        assertEquals(R.id.nncoProductsDetailFragment, activity.navController().currentDestination?.id)
        assertTrue(shownTexts(activity.window.decorView).containsAll(listOf("Bananas", "59¢")))
    }

    @Test
    fun `the products tab opens a category, then a subcategory, whose list filters, then a product`() {
        val activity = startPastWelcome()
        activity.findViewById<View>(R.id.nncoProductMenuFragment).performClick()
        // Home's rows (which name Produce and Dairy too) go first.
        activity.waitGone("View all")
        activity.waitFor("Produce", "Dairy")

        activity.tap("Produce")
        activity.waitFor("Fruit", "Vegetables", "Bananas", "Carrots")
        // The shopper's focus is now the category.
        val focus = { GlobalContext.get().get<SessionManager>().userFocus("anonymous", UserFocus.NONE).blockingGet().searchContextId }
        repeat(25) { if (focus() != "produce") idle(200) }
        assertEquals("produce", focus())
        // The category's hero ad, an image carousel, is drawn as one, with its pages.
        val carousel = views(activity.window.decorView).filterIsInstance<ImageCarouselView>().single { it.isShown }
        assertTrue(views(carousel).any { it.contentDescription == "Fresh berries" })

        activity.tap("Fruit")
        activity.waitGone("Carrots")
        activity.waitFor("Bananas", "Gala Apples")

        // The list's filter button opens the filter and sort sheet; "On Sale" narrows the list to Gala Apples.
        activity.waitFor("2 products")
        views(activity.window.decorView).first { it.id == R.id.swiftly_products_filter_button && it.isShown }.performClick()
        repeat(25) { if (activity.filterDialog?.isShowing != true) idle(200) }
        val sheet = activity.filterDialog!!.window!!.decorView
        (views(sheet).first { it is TextView && it.text.toString() == "On Sale" }.parent as View).performClick()
        idle()
        views(sheet).filterIsInstance<Chip>().first { it.text.toString() == "true" }.performClick()
        sheet.findViewById<View>(R.id.filterSortSeeResults).performClick()
        activity.waitGone("Bananas")
        activity.waitFor("1 product", "Gala Apples")
        // Pulling to refresh loads the list again, with the filter kept.
        val refresh = views(activity.window.decorView).filterIsInstance<SwipeRefreshLayout>().first { it.isShown }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        repeat(25) { if (refresh.isRefreshing) idle(200) }
        assertFalse(refresh.isRefreshing)
        activity.waitFor("1 product", "Gala Apples")
        assertFalse("Bananas" in shownTexts(activity.window.decorView))

        click(activity.window.decorView, "Gala Apples")
        activity.waitFor("Crisp, sweet Gala apples.", "$1.29 (Save $0.70)")
        assertEquals(R.id.nncoProductsDetailFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun `pulling the products tab's menu down loads it again from the backend`() {
        val activity = startPastWelcome()
        activity.findViewById<View>(R.id.nncoProductMenuFragment).performClick()
        activity.waitGone("View all")
        activity.waitFor("Produce", "Dairy")
        // The backend, started again, names the dairy category otherwise.
        start.backend.after()
        val renamed = BackendStandIn(port = 8765, data = standInDataWith { it.replace("\"displayName\": \"Dairy\"", "\"displayName\": \"Dairy & Eggs\"") })
        renamed.before()
        try {
            val refresh = views(activity.window.decorView).filterIsInstance<SwipeRefreshLayout>().first { it.isShown }
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            activity.waitFor("Produce", "Dairy & Eggs")
        } finally {
            renamed.after()
        }
    }

    @Test
    fun `home's subcategories open before the products tab has loaded the menu, and back leaves each at the first press`() {
        val activity = startPastWelcome()
        activity.waitFor("Dairy")
        // Home's "Browse by subcategory" chip, then the item list of the Dairy page's chip: no taxonomy is cached yet.
        activity.tap("Dairy")
        activity.waitFor("Dairy picks", "Milk & Yogurt")
        activity.tap("Milk & Yogurt")
        // Their "2 for $6" is a split price.
        activity.waitFor("2 products", "Whole Milk", "Greek Yogurt", "2 for $6")

        activity.onBackPressedDispatcher.onBackPressed()
        activity.waitGone("2 products")
        activity.waitFor("Dairy picks")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun `home's View all lists all the products at once, and back on home its rows stay`() {
        val activity = startPastWelcome()
        activity.waitFor("View all", "Bananas")
        activity.tap("View all")
        activity.waitFor("6 products", "Sharp Cheddar")
        activity.onBackPressedDispatcher.onBackPressed()
        activity.waitGone("6 products")
        // Home's Dairy chip and the title of its Dairy row.
        val dairy = { shownTexts(activity.window.decorView).count { it == "Dairy" } }
        repeat(25) { if (dairy() != 2) idle(200) }
        assertEquals(2, dairy())
    }

    @Test
    fun `a store chosen while home is in the back loads home again for it`() {
        val activity = startPastWelcome()
        activity.waitFor("Sharp Cheddar", "Select a store for prices")
        activity.binding.mainStoreSelector.getChildAt(0).performClick()
        // Store 12 becomes the shopper's store; back, the page is loaded for it.
        activity.chooseStore12AndGoBack()
        activity.waitFor("Sharp Cheddar", "Price unavailable")
        assertFalse("Select a store for prices" in shownTexts(activity.window.decorView))
    }

    @Test
    fun `an unavailable product asks for a store, its link opens the store locator, and back with a store it shows the store's state`() {
        val activity = startPastWelcome()
        activity.findViewById<View>(R.id.nncoProductMenuFragment).performClick()
        idle(1000)
        drawTwice(activity.binding.mainToolbar.toolbarConstraintLayout)
        // The toolbar's search box opens product search, which lists every product without a term.
        activity.binding.mainToolbar.toolbarSearch.performClick()
        activity.waitFor("Sharp Cheddar")

        click(activity.window.decorView, "Sharp Cheddar")
        activity.waitFor("Aged sharp cheddar, 8 oz.", "Select a store to see prices")
        activity.tap("Select a store to see prices")
        // Store 12 becomes the shopper's store; back, the page is loaded for it.
        activity.chooseStore12AndGoBack()
        activity.waitFor("Aged sharp cheddar, 8 oz.", "Price unavailable at this store")
        assertFalse("Select a store to see prices" in shownTexts(activity.window.decorView))
    }
}
