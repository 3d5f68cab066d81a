/*
 * Starts SwiftlyWebViewActivity with a url extra under Robolectric. Through the shadow WebView, it
 * checks which url the activity loads and which links its WebViewClient lets the view follow.
 */
package com.caltano.framework.app.android.webview

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app web view loads and follows only the hosts of its allow-list. */
@RunWith(RobolectricTestRunner::class)
class SwiftlyWebViewActivityTest {

    /**
     * Runs the activity through setup and returns its only fragment's root view as the WebView.
     * single fails if the activity holds more or fewer fragments than one.
     */
    private fun open(url: String): WebView {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SwiftlyWebViewActivity::class.java)
            .putExtra("swiftly_extras_url", url)
        val activity = Robolectric.buildActivity(SwiftlyWebViewActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.single().requireView() as WebView
    }

    @Test
    fun allowedHostLoadsAndOnlyAllowedLinksAreFollowed() {
        val webView = open("http://LOCALHOST:8080/help")

        assertEquals("http://LOCALHOST:8080/help", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        // false lets the WebView load the link itself. true keeps the link from being followed, as
        // for another host or a string that is not a url.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/terms"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/terms"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "not a url"))
    }

    @Test
    fun otherHostLeavesTheWebViewBlank() {
        assertNull(shadowOf(open("https://example.com/help")).lastLoadedUrl)
    }
}
