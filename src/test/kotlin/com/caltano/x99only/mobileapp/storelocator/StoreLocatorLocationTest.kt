package com.caltano.x99only.mobileapp.storelocator

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import storedirectory.search.StoreSearchFragment
import testsupport.ProgramStart
import testsupport.idle
import testsupport.shownTexts
import testsupport.startPastWelcome

/**
 * The store locator from the program's start for a shopper with no store: its "my location" button asks for the
 * location permission and then searches around the device's location (Robolectric's location manager is the device).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class StoreLocatorLocationTest {
    @get:Rule
    val start = ProgramStart()

    private lateinit var activity: MainActivity

    private fun openLocator(): StoreSearchFragment {
        activity = startPastWelcome()
        idle(1000)
        activity.binding.mainStoreSelector.getChildAt(0).performClick()
        idle(2000)
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as StoreSearchFragment
    }

    private fun StoreSearchFragment.tapMyLocation() {
        requireView().findViewById<android.view.View>(R.id.swiftly_storedirectory_store_search_fab).performClick()
        idle(1000)
    }

    /** The system's permission dialog answers the request the screen made, as the platform hands its result back. */
    private fun answerPermission(granted: Boolean) {
        val request = shadowOf(activity).nextStartedActivityForResult!!.intent
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), names.toList())
        if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        idle(1000)
    }

    private fun deviceAt(latitude: Double, longitude: Double) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 10f; time = System.currentTimeMillis()
        })
    }

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { shownTexts(it) }.orEmpty()

    @Test
    fun `allowed, the location button lists the stores nearest the shopper`() {
        val locator = openLocator()
        assertTrue(locator.storeAdapter.stores.isEmpty())
        deviceAt(41.9392, -87.6441)

        locator.tapMyLocation()
        answerPermission(granted = true)
        repeat(50) { if (locator.storeAdapter.stores.size < 4) idle(200) }

        // Nearest the device's location (store 31's corner), not the order around a user's store.
        assertEquals(listOf("31", "12", "7", "45"), locator.storeAdapter.stores.map { it.storeId })
        assertEquals(4, locator.mapBinding!!.map.markersByTag.size)
        // Store 7 keeps its doors open all day: open now, whatever the hour.
        assertEquals(R.string.swiftly_storedirectory_store_search_open_now, with(locator) { storeAdapter.stores.single { it.storeId == "7" }.getStoreStatusText() })
    }

    @Test
    fun `denied, the screen explains and asks again, far from every store it says none was found, unreachable it says so, with the GPS off it opens the location settings and, back from them, searches again`() {
        val locator = openLocator()

        locator.tapMyLocation()
        // A first denial leaves the system asking for a reason to be shown.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        answerPermission(granted = false)
        val explanation = dialogTexts()
        assertTrue(explanation.toString(), activity.getString(R.string.swiftly_storedirectory_store_search_location_permission_title) in explanation)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)

        // Asked again, and allowed this time, far from every store.
        deviceAt(37.7749, -122.4194)
        answerPermission(granted = true)
        repeat(50) { if (activity.getString(R.string.swiftly_storedirectory_store_search_no_stores_error_title) !in dialogTexts()) idle(200) }
        assertTrue(dialogTexts().toString(), activity.getString(R.string.swiftly_storedirectory_store_search_no_stores_error_title) in dialogTexts())
        assertTrue(locator.storeAdapter.stores.isEmpty())

        // Back near the stores with the backend out of reach: the search fails as a lost connection.
        start.backend.after()
        deviceAt(41.9392, -87.6441)
        locator.tapMyLocation()
        val noInternet = activity.getString(R.string.swiftly_framework_no_internet_title)
        repeat(50) { if (noInternet !in dialogTexts()) idle(200) }
        assertTrue(dialogTexts().toString(), noInternet in dialogTexts())

        val locationManager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(activity).clearNextStartedActivities()
        locator.tapMyLocation()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings?.intent?.action)

        // Back from the settings screen, which hands back no result, with the GPS on: the search runs again.
        start.backend.before()
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(activity).receiveResult(settings!!.intent, Activity.RESULT_CANCELED, null)
        repeat(50) { if (locator.storeAdapter.stores.size < 4) idle(200) }
        assertEquals(listOf("31", "12", "7", "45"), locator.storeAdapter.stores.map { it.storeId })
    }
}
