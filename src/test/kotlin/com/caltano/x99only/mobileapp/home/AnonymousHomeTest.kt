package com.caltano.x99only.mobileapp.home

import android.content.DialogInterface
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ProgramStart
import testsupport.idle
import testsupport.startPastWelcome
import testsupport.shownTexts

/**
 * The skipped (anonymous) session in the started program (a tall screen, so the rows below the hero ad are laid out):
 * "Skip for now" then "Continue" leads home, whose category
 * request goes without a token and, with no taxonomy cached yet, asks for the taxonomy too to name its preview rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w400dp-h2000dp")
class AnonymousHomeTest {
    @get:Rule
    val start = ProgramStart()

    @Test
    fun `skipping the account leads home, which shows the products without a sign-in`() {
        val activity = startPastWelcome()
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)

        val root = activity.window.decorView
        repeat(75) { if ("Bananas" !in shownTexts(root)) idle(200) }

        val shown = shownTexts(root)
        assertTrue(shown.toString(), listOf("Produce", "Bananas").all { it in shown })
        // Gala Apples' card shows its promotion's price under the regular one.
        assertEquals(listOf("Reg.", "$1.99", "Sale", "$1.29"), shown.dropWhile { it != "Gala Apples" }.subList(1, 5))
    }
}
