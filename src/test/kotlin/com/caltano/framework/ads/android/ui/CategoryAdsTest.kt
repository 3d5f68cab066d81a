package com.caltano.framework.ads.android.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.caltano.x99only.mobileapp.App
import com.x99only.mobileapp.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ProgramStart
import testsupport.idle
import testsupport.shownTexts
import testsupport.startPastWelcome
import testsupport.views

/**
 * A category's hero ads of the other kinds, from the program's start: the stand-in places a list collection (titled,
 * of two image ads it names, for the app's ad site) at the top of Dairy and a named control ("view all offers") at its bottom; the list is
 * drawn with its title and both image ads, the control with its label, and a tap on the control sends its deep link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class CategoryAdsTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `a category draws its list collection and named control ads, and the control opens its deep link`() {
        val activity = startPastWelcome()
        val root = activity.window.decorView
        activity.findViewById<View>(R.id.nncoProductMenuFragment).performClick()
        repeat(75) { if ("View all" in shownTexts(root) || "Dairy" !in shownTexts(root)) idle(200) }
        val dairy = views(root).first { it.isShown && (it as? TextView)?.text?.toString() == "Dairy" }
        generateSequence(dairy) { it.parent as? View }.first { it.isClickable }.performClick()
        repeat(75) { if ("View all offers" !in shownTexts(root)) idle(200) }

        // The list collection (the category's subcategory and product rows are collection views too).
        val list = views(root).filterIsInstance<AdCollectionView>().single { it.isShown && "Dairy picks" in shownTexts(it) }
        assertEquals(listOf("Milk for less", "Yogurt week"),
            views(list).filterIsInstance<ImageAdView>().filter { it.isShown }.map { ad -> views(ad).firstNotNullOf { it.contentDescription?.toString() } })

        views(root).filterIsInstance<NamedControlView>().single { it.isShown }.performClick()
        idle()
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("x99only://deal/category/*", opened.dataString)
    }
}
