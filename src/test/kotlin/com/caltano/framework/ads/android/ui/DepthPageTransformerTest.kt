/*
 * Drives the carousel page transformer with one 400 by 200 view at page positions 0.5, -0.5, 1.5
 * and -1.5, and checks the alpha, translation, depth and scale it leaves on the view. Each test
 * reuses the same view across calls, so later calls show which properties a position resets and
 * which it keeps from the call before.
 */
package com.caltano.framework.ads.android.ui

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The carousel ad's page animation, on real Android views. */
@RunWith(RobolectricTestRunner::class)
class DepthPageTransformerTest {
    private val page = View(ApplicationProvider.getApplicationContext()).apply { layout(0, 0, 400, 200) }
    private val transformer = DepthPageTransformer()

    @Test
    fun incomingPageFadesShrinksAndStaysInPlace() {
        transformer.transformPage(page, 0.5f)
        assertEquals(0.5f, page.alpha, 0f)
        // -200 is the page's width times its position, -(400 × 0.5).
        assertEquals(-200f, page.translationX, 0f)
        assertEquals(-1f, page.translationZ, 0f)
        assertEquals(0.875f, page.scaleX, 0f)
        assertEquals(0.875f, page.scaleY, 0f)
    }

    @Test
    fun currentPageIsReset() {
        // A non-default state is set first, so the reset at -0.5 can be seen.
        transformer.transformPage(page, 0.5f)
        transformer.transformPage(page, -0.5f)
        assertEquals(1f, page.alpha, 0f)
        assertEquals(0f, page.translationX, 0f)
        assertEquals(1f, page.scaleX, 0f)
    }

    @Test
    fun pagesBeyondTheNextAreHiddenAndThoseBeforeThePreviousUntouched() {
        transformer.transformPage(page, 0.5f)
        transformer.transformPage(page, 1.5f)
        assertEquals(0f, page.alpha, 0f)
        // Scale keeps the 0.875 from the call at 0.5, because a page past the next one is only
        // hidden.
        assertEquals(0.875f, page.scaleX, 0f)
        transformer.transformPage(page, -1.5f)
        assertEquals(0f, page.alpha, 0f)
    }
}
