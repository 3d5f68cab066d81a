package com.caltano.framework.ads.android.ui

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.ProgramStart
import testsupport.idle
import testsupport.views

/**
 * The home screen's hero ads in the started program: the backend stand-in places an image ad at the top (for the app's
 * ad site, which the first load sends) and a suppressed one at the bottom of the root category; the image ad is drawn above the deals, the suppressed one
 * not at all, and a tap opens the ad's URL and is logged.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeHeroAdTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `the home screen draws the top image ad, leaves the suppressed one out, and a tap opens its URL`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_skip_text).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fun adViews() = views(activity.window.decorView).filterIsInstance<ImageAdView>().filter { it.isShown }
        repeat(75) { if (adViews().isEmpty()) idle(200) }

        val ad = adViews().single()
        ad.performClick()
        idle()

        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://deals.example.com/weekly", opened.dataString)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsEvent").any { it.msg.startsWith("click ") })
    }
}
