/*
 * Drives the message center inside the whole program under Robolectric, with App as the
 * application and a 400 by 2000 dp screen. Both tests go through openMessageCenter, which starts
 * past the welcome screen and then navigates to the message center destination. The first test
 * delivers a message to the shared inbox before the screen opens, so the first load lists it. The
 * second test removes the active network before opening, so the screen meets it offline and shows
 * the no-internet dialog.
 */
package com.caltano.x99only.mobileapp.airship

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import testsupport.startPastWelcome
import testsupport.shownTexts
import testsupport.views

/**
 * The message center as the started program joins it: past the welcome screen, the messages destination lists the
 * inbox the push SDK delivered to and opens a message on a tap; offline, it shows the no-internet dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class NNCOMessageCenterProxyFragmentTest {
    @get:Rule
    val start = ProgramStart()

    /** The program past its welcome screen (skipped), on the message center. */
    private fun openMessageCenter(): MainActivity {
        val activity = startPastWelcome()
        // Navigation goes straight to the destination by id rather than through a bottom-bar tap.
        activity.navController().navigate(R.id.nncoMessageCenterFragment)
        idle()
        return activity
    }

    @Test
    fun `the inbox lists a delivered message and a tap opens it`() {
        val message = Message("m-spring-sale", "Spring sale this weekend", "Everything in produce is 20% off.")
        // The message is delivered before the screen opens, so its first load already holds it.
        MessageCenter.shared().inbox.deliver(message)

        val activity = openMessageCenter()
        assertEquals(R.id.nncoMessageCenterFragment, activity.navController().currentDestination?.id)
        val root = activity.window.decorView
        assertTrue(shownTexts(root).toString(), "Spring sale this weekend" in shownTexts(root))
        // Online, no dialog may be showing over the list.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // first throws if no shown TextView carries the title, so a missing row fails here.
        views(root).filterIsInstance<TextView>().first { it.isShown && it.text == "Spring sale this weekend" }.performClick()
        idle()

        // The tap must move navigation to the single-message destination.
        assertEquals(R.id.nncoMessageFragment, activity.navController().currentDestination?.id)
        assertTrue(shownTexts(root).toString(), "Everything in produce is 20% off." in shownTexts(root))
        // Opening the message marks it read in the inbox.
        assertTrue(message.isRead)
    }

    @Test
    fun `offline, the message center shows the no-internet dialog, which OK closes`() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        openMessageCenter()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The texts are read from the dialog's own window, which is separate from the activity's.
        assertTrue(shownTexts(dialog.window!!.decorView).toString(), "No internet connection" in shownTexts(dialog.window!!.decorView))
        // The positive button is the OK that the test's name refers to.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }
}
