package com.caltano.x99only.mobileapp.scan

import analytics.hooks.SessionSource
import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.network2.ServiceFactory
import app.scanner.ScanSession
import app.scanner.ScanView
import app.session3.SessionManager
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import barcode.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.moshi.create
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.net.identityService
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import engine.TrackingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.idle
import testsupport.shownTexts

/**
 * The barcode scanner in the started program (App's Koin and injectors, MainActivity's graph): the camera-permission
 * dialog, the camera's grant, the scanner view with the engine stand-in (which refuses the placeholder licence key), and
 * from a recognised code on: the code is looked up by barcode at the backend stand-in and its product's scan result
 * opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NNCOScannerFragmentTest {
    @get:Rule
    val start = ProgramStart()

    /** Signs Alex (the stand-in's user) in with their store, opens the scanner and grants the camera; returns the screen and its scanner view. */
    private fun openScanner(): Pair<MainActivity, ScanView> {
        val koin = GlobalContext.get()
        // Signs Alex (the stand-in's user) in and keeps their store, as the product details test does.
        val baseUrl = koin.get<SessionManager>().currentBaseUrl().blockingGet()
        val token = koin.get<ServiceFactory>().identityService(baseUrl).login("alex@example.com", "Shopper1!").blockingGet()
        koin.get<IdentityDataSource>().storeToken(baseUrl, token).blockingAwait()
        koin.get<SessionSource>().storeKeys("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", setOf("shopper")).blockingAwait()
        koin.get<UserProfileDataSource>().storeUserProfile("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", UserProfile.create(null, "c-5501", "alex@example.com", true,
            "Alex", "Shopper", null, null, "5551234567", null, false, true, null, null)).awaitOnMainLooper()
        koin.get<FavoriteStoreRepository>()
            .updateFavoriteStore("3f6b2c1e-5d4a-4e8b-9c2d-1a7e0b5f4c31", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        activity.navController().navigate(R.id.nncoScannerFragment)
        idle(1000)

        // Not resumed with the camera yet: the screen explains that it needs the camera and asks for it.
        val explanation = ShadowDialog.getLatestDialog() as AlertDialog
        val texts = shownTexts(explanation.window!!.decorView)
        assertTrue(texts.toString(), explanation.isShowing && activity.getString(R.string.swiftly_framework_no_camera_permission_title) in texts)
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .first { it is NNCOScannerFragment } as NNCOScannerFragment
        // The system's permission screen pauses the app, the camera is granted, and the screen resumes and starts
        // scanning.
        controller.pause()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        fragment.onRequestPermissionsResult(60, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        controller.resume()
        idle(1000)

        val scanner = fragment.requireView().findViewById<ViewGroup>(R.id.scannerContainer).getChildAt(0) as ScanView
        assertEquals("YOUR_SCANDIT_LICENSE_KEY", ScanSession.licenseKey.get())
        assertTrue("the engine takes no placeholder licence", scanner.engine.licenseRefused)
        return activity to scanner
    }

    @Test
    fun `a recognised barcode opens the scan result of its product`() {
        val (activity, scanner) = openScanner()

        // A camera frame showing the Bananas' code (4011, as Code 128): the engine refuses to decode it without a
        // licence, so nothing is looked up.
        val bits = MultiFormatWriter().encode("0000000040114", BarcodeFormat.CODE_128, 600, 200)
        scanner.engine.processFrame(ByteArray(bits.width * bits.height) { if (bits[it % bits.width, it / bits.width]) 0 else -1 },
            bits.width, bits.height)
        idle(1000)
        assertEquals(R.id.nncoScannerFragment, activity.navController().currentDestination?.id)

        // From the recognised code on: the engine hands the code of the Bananas to its scan listener.
        scanner.engine.listener.onCodesScanned(TrackingResult(listOf(Barcode(Barcode.SYMBOLOGY_EAN13, "0000000040114"))))
        val root = activity.window.decorView
        repeat(75) { if (activity.navController().currentDestination?.id != R.id.nncoProductScanResultFragment || "Bananas" !in shownTexts(root)) idle(200) }

        assertEquals(R.id.nncoProductScanResultFragment, activity.navController().currentDestination?.id)
        assertTrue(shownTexts(root).toString(), "Bananas" in shownTexts(root))
    }

    @Test
    fun `a code no product has shows that none was found and stays on the scanner`() {
        val (activity, scanner) = openScanner()

        scanner.engine.listener.onCodesScanned(TrackingResult(listOf(Barcode(Barcode.SYMBOLOGY_EAN13, "4006381333931"))))
        val noneFound = activity.getString(R.string.swiftly_products_scan_none_found_title)
        fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { shownTexts(it.window!!.decorView) }.orEmpty()
        repeat(75) { if (noneFound !in dialogTexts()) idle(200) }

        assertTrue(dialogTexts().toString(), noneFound in dialogTexts())
        assertEquals(R.id.nncoScannerFragment, activity.navController().currentDestination?.id)
    }
}
