package com.caltano.framework.app.android.webview

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ProgramStart
import testsupport.click
import testsupport.idle
import testsupport.shownTexts
import testsupport.startPastWelcome
import testsupport.views

/**
 * The in-app web view, opened as the app opens it: the account screen's links navigate to its destination with
 * "swiftly_args_url", store search starts its activity with "swiftly_extras_url". It loads only the allowed hosts
 * (swiftly_framework_webview_host).
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the account list's Help row is laid out.
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class WebViewTest {
    @get:Rule
    val start = ProgramStart()

    private fun loadedUrl(activity: Activity): String? =
        shadowOf(views(activity.window.decorView).filterIsInstance<WebView>().single()).lastLoadedUrl

    @Test
    fun `a link opens the web view destination, which loads an allowed host and nothing else`() {
        val activity = startPastWelcome()
        // The account tab's Help row: with no browser installed, its url opens in the web view destination.
        activity.binding.mainBottomNavigation.selectedItemId = R.id.nncoAccountFragment
        val root = activity.window.decorView
        repeat(50) { if ("Help" !in shownTexts(root)) idle(200) }
        click(root, "Help")
        idle()
        assertEquals(R.id.swiftlyWebViewFragment, activity.navController().currentDestination?.id)
        assertEquals("http://localhost:8765/help", loadedUrl(activity))

        activity.navController().navigate(R.id.swiftlyWebViewFragment, Bundle().apply { putString("swiftly_args_url", "https://elsewhere.example/help") })
        idle()
        assertNull(loadedUrl(activity))
    }

    @Test
    fun `the web view activity shows the url it is started with`() {
        val intent = Intent().setClassName(ApplicationProvider.getApplicationContext<App>(), "com.caltano.framework.app.android.webview.SwiftlyWebViewActivity")
            .putExtra("swiftly_extras_url", "http://127.0.0.1:8765/stores/12")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        idle()
        assertEquals("http://127.0.0.1:8765/stores/12", loadedUrl(activity))
    }
}
