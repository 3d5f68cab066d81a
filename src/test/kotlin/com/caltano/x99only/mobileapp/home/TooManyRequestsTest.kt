/*
 * Checks that when the backend data marks the previewCategories request as too many requests, home
 * (reached past the welcome screen) shows a dialog titled with nnco_too_many_requests_title. The
 * test also checks that the dialog cannot be cancelled. The altered data is passed to ProgramStart
 * when the rule is built, so the program runs on it from its start.
 */
package com.caltano.x99only.mobileapp.home

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.caltano.x99only.mobileapp.App
import com.caltano.x99only.mobileapp.main.MainActivity
import com.x99only.mobileapp.R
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
import testsupport.standInDataWith
import testsupport.idle
import testsupport.startPastWelcome

/** The backend stand-in turns home's category request away as too many requests (HTTP 429). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TooManyRequestsTest {
    /**
     * Adds a key right after the first "{", so the data's other entries stay. For example, {"a":1}
     * becomes {"tooManyRequests": ["previewCategories"],"a":1}.
     */
    private val data = standInDataWith { it.replaceFirst("{", "{\"tooManyRequests\": [\"previewCategories\"],") }

    @get:Rule
    val start = ProgramStart(data)

    @Test
    fun `home answered with 429 shows the too-many-requests dialog, which only OK closes`() {
        val activity = startPastWelcome()
        assertEquals(R.id.nncoHomeFragment, activity.navController().currentDestination?.id)

        val title = activity.getString(R.string.nnco_too_many_requests_title)
        // Null until a showing AlertDialog with a title view exists.
        fun shownTitle() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
        // Polls at most 50 × 200 ms, 10 s, for the dialog.
        repeat(50) { if (shownTitle() != title) idle(200) }
        assertEquals(title, shownTitle())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Not cancelable, so back or a touch outside cannot dismiss it; only its button can.
        assertEquals(false, shadowOf(dialog).isCancelable)
    }
}
