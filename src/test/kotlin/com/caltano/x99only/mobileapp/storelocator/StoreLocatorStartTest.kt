package com.caltano.x99only.mobileapp.storelocator

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import com.caltano.x99only.mobileapp.App
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storedirectory.search.StoreSearchFragment
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.idle
import testsupport.shownTexts
import testsupport.startPastWelcome

/** The store locator from the program's start, opened by the toolbar's store selector around the user's store; its toolbar's box searches stores by place or zip. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class StoreLocatorStartTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `the locator maps and lists the stores near the user's store, a marker's window makes another my store, and a row opens its details, whose button makes it my store by its street address`() {
        val activity = startPastWelcome()
        val favorites = GlobalContext.get().get<FavoriteStoreRepository>()
        favorites.updateFavoriteStore("anonymous", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
        idle(1000)
        activity.binding.mainStoreSelector.getChildAt(0).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        repeat(75) { if ((host.childFragmentManager.primaryNavigationFragment as? StoreSearchFragment)?.googleMap?.markers.orEmpty().size < 5) idle(200) }
        val locator = host.childFragmentManager.primaryNavigationFragment as StoreSearchFragment

        // Nearest the user's store first, on the list and as the map's markers; the user's store's window shows.
        assertEquals(listOf("12", "7", "31", "45"), locator.storeAdapter.stores.map { it.storeId })
        val map = locator.googleMap!!
        val markers = locator.mapBinding!!.map.markersByTag.values
        // One store's later marker update adds its marker again (the list replaces the row; the map keeps both).
        assertEquals(setOf("12", "7", "31", "45"), markers.map { (it.tag as app.store2.StoreSearchMarker).storeId }.toSet())
        assertTrue(markers.all { it in map.markers })
        val window = locator.infoWindowBinding!!.content
        assertEquals("12", markers.single { it.isInfoWindowShown }.let { (it.tag as app.store2.StoreSearchMarker).storeId })
        assertEquals(activity.getString(R.string.swiftly_storedirectory_store_search_my_store_button), window.swiftlyStoredirectoryStoreInfoWindowUpdateStoreButton.text.toString())

        // A tap on store 7's marker shows its window, whose button makes it the user's store.
        map.tap(markers.last { (it.tag as app.store2.StoreSearchMarker).storeId == "7" })
        repeat(25) { if (locator.selectedMarker?.isInfoWindowShown != true || (locator.selectedMarker!!.tag as app.store2.StoreSearchMarker).storeId != "7") idle(200) }
        val update = window.swiftlyStoredirectoryStoreInfoWindowUpdateStoreButton
        assertEquals(activity.getString(R.string.swiftly_storedirectory_store_search_update_store_button), update.text.toString())
        update.performClick()
        repeat(25) { if (favorites.loadStore("anonymous").blockingGet().id != "7") idle(200) }
        assertEquals("7", favorites.loadStore("anonymous").blockingGet().id)

        // The list tab's row for store 31 opens its details: its hours and phone.
        locator.requireBinding().tabs.getTabAt(1)!!.select()
        idle()
        val rows = locator.requireView().findViewById<RecyclerView>(R.id.swiftly_storedirectory_store_search_recycler)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.swiftly_storedirectory_store_search_list_item_info_content).performClick()
        repeat(50) { if ("(773) 555-0131" !in shownTexts(activity.window.decorView)) idle(200) }
        assertEquals(R.id.nncoStoreDetailsFragment, activity.navController().currentDestination?.id)
        val shown = shownTexts(activity.window.decorView)
        assertTrue(shown.toString(), "(773) 555-0131" in shown && shown.any { it.contains("3100 N Broadway") })

        // Its hours by department, the store's own first: today's line (open or closed by the store's clock), then each
        // day of the week, Sunday first.
        val departments = activity.findViewById<android.view.ViewGroup>(R.id.store_detail_all_hours_container)
        val summaries = (0 until departments.childCount).map { departments.getChildAt(it).findViewById<android.widget.TextView>(R.id.store_detail_hours_container_summary_text).text.toString() }
        assertTrue(summaries.toString(), summaries.size == 2 && summaries[0].matches(Regex("Store: .*09:00PM\\)?")) && summaries[1].startsWith("Pharmacy: "))
        val week = departments.getChildAt(0).findViewById<android.view.ViewGroup>(R.id.store_detail_store_hours)
        assertEquals(7, week.childCount)
        assertTrue(shownTexts(week).toString(), shownTexts(week).first() == "Sun" && "Mon" in shownTexts(week))

        // Its button makes it the user's store, saved with its street address, which the toolbar's store selector shows.
        activity.findViewById<View>(R.id.swiftly_storedirectory_store_details_select_store_button).performClick()
        repeat(25) { if (favorites.loadStore("anonymous").blockingGet().id != "31") idle(200) }
        assertEquals("3100 N Broadway", favorites.loadStore("anonymous").blockingGet().addressLine1)
        idle(500)
        assertTrue("3100 N Broadway" in shownTexts(activity.binding.mainStoreSelector))
    }

    @Test
    fun `a place or zip searched in the toolbar's box on the locator lists the stores near it`() {
        val activity = startPastWelcome()
        activity.binding.mainStoreSelector.getChildAt(0).performClick()
        idle(2000)
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        val locator = host.childFragmentManager.primaryNavigationFragment as StoreSearchFragment
        val box = activity.binding.mainToolbar.toolbarSearch
        assertEquals("Search stores", box.hint.toString())

        // A tap on the box and the keyboard's search key with 60657 (store 31's zip) keep the locator, which lists
        // the stores nearest that zip.
        box.performClick()
        box.setText("60657")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(50) { if (locator.storeAdapter.stores.size < 4) idle(200) }
        assertEquals(R.id.nncoStoreSearchFragment, activity.navController().currentDestination?.id)
        assertEquals(listOf("31", "12", "7", "45"), locator.storeAdapter.stores.map { it.storeId })
    }
}
