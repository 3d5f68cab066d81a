package com.caltano.x99only.mobileapp.main

import android.content.DialogInterface
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.caltano.x99only.mobileapp.App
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
import testsupport.shownTexts

/** MainActivity's toolbar in the started program, after going on without an account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ToolbarTest {
    @get:Rule
    val start = ProgramStart()

    private fun skippedToHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.swiftly_identity_initial_route_skip_text).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1000)
        return activity
    }

    @Test
    fun `a term submitted in the toolbar's search box opens product search with its results`() {
        val activity = skippedToHome()
        val search = activity.binding.mainToolbar.toolbarSearch
        search.setText("cheddar")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals(R.id.nncoSearchFragment, activity.navController().currentDestination?.id)

        val root = activity.window.decorView
        repeat(75) { if ("Sharp Cheddar" !in shownTexts(root)) idle(200) }
        val shown = shownTexts(root)
        assertTrue(shown.toString(), "Sharp Cheddar" in shown && "Bananas" !in shown)
    }
}
