/*
 * Starts MainActivity against a backend whose version data is edited before start-up, then checks
 * the version dialog that the app shows. Each class builds its data by replacing one exact JSON
 * text and hands that data to the ProgramStart rule. It then builds the activity and waits, and
 * reads the latest dialog through Robolectric's ShadowDialog. The first case raises the minimum
 * version. It expects a dialog with no negative button that cannot be cancelled and stays shown
 * after its positive button starts the store app. The second case raises the recommended version
 * and expects the negative button to close the dialog.
 */
package com.caltano.x99only.mobileapp.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.x99only.mobileapp.R
import com.caltano.x99only.mobileapp.App
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ProgramStart
import testsupport.idle
import testsupport.standInDataWith

/** The version check at the start: the backend stand-in no longer supports this version (5.0.3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class UpgradeDialogTest {
    /**
     * The replacement matches only this exact text, spacing included; any other form of the data
     * is left unchanged.
     */
    private val data = standInDataWith { it.replace("\"minimumVersion\": \"5.0.0\"", "\"minimumVersion\": \"6.0.0\"") }

    @get:Rule
    val start = ProgramStart(data)

    @Test
    fun `a version the backend no longer supports gets the forced upgrade dialog, which cannot be dismissed, not even by Update`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits before reading the latest dialog, so that the start-up version check has time to
        // show it.
        idle(1000)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Update required", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        assertEquals(false, shadowOf(dialog).isCancelable)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work that the click posted, so the started intent can be read next.
        shadowOf(Looper.getMainLooper()).idle()
        val listing = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.vending", listing.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=com.x99only.mobileapp", listing.dataString)
        assertEquals(true, dialog.isShowing)
    }
}

/** The version check at the start: the backend stand-in recommends a newer version than this one (5.0.3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class RecommendedUpgradeDialogTest {
    private val data = standInDataWith { it.replace("\"recommendedVersion\": \"5.0.3\"", "\"recommendedVersion\": \"5.1.0\"") }

    @get:Rule
    val start = ProgramStart(data)

    @Test
    fun `a newer version the backend recommends gets the upgrade dialog, which the shopper may dismiss`() {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1000)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Update available", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, dialog.isShowing)
    }
}
