/*
 * Runs the scanner tab under Robolectric in a session started past the welcome screen with no
 * store, driving the camera-permission flow through the shared openScanTab extension. openScanTab
 * taps the tab, accepts the explanation dialog, and pauses the activity controller. It then sets
 * the camera permission in the shadow application, delivers the answer to the activity, runs an
 * optional hook and resumes, which is the order in which a system permission screen would pause
 * and return. Tests then reach the ScanView through scanner() and hand codes directly to its
 * engine's listener. waitFor polls the shown texts until the expected result appears.
 */
package com.caltano.x99only.mobileapp.scan

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.scanner.ScanSession
import app.scanner.ScanView
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import barcode.Barcode
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import engine.TrackingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ProgramStart
import testsupport.awaitOnMainLooper
import testsupport.chooseStore12AndGoBack
import testsupport.idle
import testsupport.shownTexts
import testsupport.startPastWelcome
import testsupport.views

/**
 * The scanner from the program's start, in the skipped session (no token, no store): the Scan tab's camera
 * explanation, the system's answer to the camera request (delivered to the activity while the system's permission
 * screen has it paused), the camera already held (no asking), the torch toggle, and, from a code the engine recognised
 * on, the scan result, loaded again when the shopper's store changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class ScanStartTest {
    @get:Rule
    val start = ProgramStart()

    /**
     * Opens the Scan tab, accepts its camera explanation and answers the camera request with [result], then runs
     * [answered] before the screen resumes; returns the screen.
     */
    private fun ActivityController<MainActivity>.openScanTab(result: Int, answered: (NNCOScannerFragment) -> Unit = {}): NNCOScannerFragment = get().run {
        // The view carrying the scanner destination's id is the bottom navigation's item, so
        // clicking it navigates to the Scan tab.
        findViewById<View>(R.id.nncoScannerFragment).performClick()
        idle(1000)
        // The cast fails the test if the latest dialog is not an AlertDialog, so the explanation
        // must be the last dialog shown.
        val explanation = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(explanation.isShowing && getString(R.string.swiftly_framework_no_camera_permission_title) in shownTexts(explanation.window!!.decorView))
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Robolectric records the activity's requestPermissions call; its request code and
        // permissions are passed back unchanged so the answer reaches the same handler.
        val request = shadowOf(this).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        // Pausing first matches the system screen covering the activity, so the answer arrives
        // while the screen is paused, as on a device.
        this@openScanTab.pause()
        // The shadow's permission state is set to match the delivered answer, so later permission
        // checks agree with it; any result other than GRANTED counts as a denial.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(application).denyPermissions(Manifest.permission.CAMERA)
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
        // single() fails if the navigation host holds anything besides the scanner screen.
        val screen = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as NNCOScannerFragment
        // The hook runs after the answer but before resume, so it sees what the screen did in
        // reaction to the answer alone.
        answered(screen)
        // Resuming lets the screen check the permission again on its way back, which either starts
        // scanning or shows the explanation again.
        this@openScanTab.resume()
        idle(1000)
        screen
    }

    /**
     * Takes the first child of the scanner container; the cast fails if the scan view is not
     * there.
     */
    private fun NNCOScannerFragment.scanner() = requireView().findViewById<ViewGroup>(R.id.scannerContainer).getChildAt(0) as ScanView

    /**
     * Waits for up to 75 rounds of idle(200), stopping early once the text shows; on failure the
     * assertion message lists every shown text.
     */
    private fun MainActivity.waitFor(text: String) {
        repeat(75) { if (text !in shownTexts(window.decorView)) idle(200) }
        assertTrue(shownTexts(window.decorView).toString(), text in shownTexts(window.decorView))
    }

    @Test
    fun `a scanned product without a price asks for a store, its link opens the store locator, and back with a store it shows the store's state`() {
        // The controller is built here and passed in, so openScanTab can later pause and resume
        // the same activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = startPastWelcome(controller)
        val scanner = controller.openScanTab(PackageManager.PERMISSION_GRANTED).scanner()

        // From the recognised code on (the engine refuses the placeholder licence): Sharp Cheddar's code.
        scanner.engine.listener.onCodesScanned(TrackingResult(listOf(Barcode(Barcode.SYMBOLOGY_EAN13, "0070038640103"))))
        // The skipped session has no store, so the scan result asks for one instead of showing a
        // price.
        activity.waitFor("Select a store to see prices")
        assertEquals(R.id.nncoProductScanResultFragment, activity.navController().currentDestination?.id)
        assertTrue("Sharp Cheddar" in shownTexts(activity.window.decorView))

        // Matches the exact link text among the shown TextViews; first() throws if no such view is
        // shown.
        val link = views(activity.window.decorView).first { it.isShown && (it as? TextView)?.text?.toString() == "Select a store to see prices" }
        link.performClick()
        // Store 12 becomes the shopper's store; back, the page is loaded for it.
        activity.chooseStore12AndGoBack()
        // Once store 12 is chosen, the result is loaded for that store, and the request for a
        // store gives way to the store's price state.
        activity.waitFor("Price unavailable at this store")
        assertFalse("Select a store to see prices" in shownTexts(activity.window.decorView))
    }

    @Test
    fun `with the camera held, the Scan tab starts the scanner each time it shows, without asking`() {
        val activity = startPastWelcome()
        // Granted before the first visit, so no explanation dialog or permission request should
        // appear.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Two visits, each left by way of Home, check that scanning starts every time the tab
        // shows and not only the first time.
        repeat(2) {
            activity.findViewById<View>(R.id.nncoScannerFragment).performClick()
            idle(1000)
            // A missing dialog passes as well as a dismissed one.
            assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
            val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as NNCOScannerFragment
            assertTrue(screen.scanner().engine.scanning)
            activity.findViewById<View>(R.id.nncoHomeFragment).performClick()
            idle(1000)
        }
    }

    @Test
    fun `for a shopper with a store, a scanned product shows its price and the scan result's ad`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = startPastWelcome(controller)
        // The favourite store is saved under the "anonymous" id before the tab opens, so the scan
        // result already has a store to price for.
        GlobalContext.get().get<FavoriteStoreRepository>()
            .updateFavoriteStore("anonymous", "1", StoreSummary("1200 N Clark St", "60610", 12, "12", SwiftlyLatLong(41.9036, -87.6313)))
            .awaitOnMainLooper()
        idle(1000)
        val scanner = controller.openScanTab(PackageManager.PERMISSION_GRANTED).scanner()

        // The Bananas (0.59 regular) and the hero ad the ProductByBarcode query asks for.
        scanner.engine.listener.onCodesScanned(TrackingResult(listOf(Barcode(Barcode.SYMBOLOGY_EAN13, "0000000040114"))))
        // The 0.59 regular price is expected as 59 followed by the cent sign.
        activity.waitFor("59\u00a2")
        assertTrue("Bananas" in shownTexts(activity.window.decorView))
        // The ad has no text of its own, so it is found by its content description.
        assertTrue(views(activity.window.decorView).any { it.isShown && it.contentDescription == "Scan and save" })
    }

    @Test
    fun `the none-found dialog's button scans again`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = startPastWelcome(controller)
        val engine = controller.openScanTab(PackageManager.PERMISSION_GRANTED).scanner().engine
        // No product has this code, so the lookup ends in the none-found dialog.
        engine.listener.onCodesScanned(TrackingResult(listOf(Barcode(Barcode.SYMBOLOGY_EAN13, "4006381333931"))))
        repeat(75) { if (ShadowDialog.getLatestDialog()?.isShowing != true) idle(200) }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Scanning stays stopped while the dialog is up, so one code is not looked up twice.
        assertFalse(engine.scanning)

        // The positive button both closes the dialog and restarts the engine, and the screen stays
        // on the scanner.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        assertFalse(dialog.isShowing)
        assertTrue(engine.scanning)
        assertEquals(R.id.nncoScannerFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun `the torch toggle switches the camera's torch`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        startPastWelcome(controller)
        val screen = controller.openScanTab(PackageManager.PERMISSION_GRANTED)
        // The camera only exists once the permission is granted and scanning has begun; the
        // non-null assertion fails otherwise.
        val camera = screen.scanner().engine.camera!!
        val toggle = screen.requireView().findViewById<View>(R.id.customTorchToggle)

        // Each click flips the flash mode, from off to torch and then back to off.
        toggle.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
        toggle.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.parameters.flashMode)
    }

    @Test
    fun `with the camera denied the scanner still starts, and back from the system's screen the explanation asks again`() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = startPastWelcome(controller)
        // The denial shows the scanner explicitly (onScanAgain) while the system's screen is still up; back from it,
        // the camera is still not held, so the explanation shows again.
        controller.openScanTab(PackageManager.PERMISSION_DENIED) { assertTrue(it.scanner().isAttachedToWindow) }
        // The licence key is set even when the camera is denied.
        assertEquals("YOUR_SCANDIT_LICENSE_KEY", ScanSession.licenseKey.get())
        // After resume the permission is still missing, so the explanation dialog shows again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(activity.getString(R.string.swiftly_framework_no_camera_permission_title) in shownTexts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
